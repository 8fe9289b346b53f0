/*
 * Contract used by FBJsonSelfDeserializer: it instantiates the class, then calls deserialize with
 * the parser.
 */
package com.facebook.common.json;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * A class that reads its own fields from JSON; it needs a no-argument constructor.
 */
public interface SelfDeserializable {

  void deserialize(JsonParser parser) throws IOException;
}
