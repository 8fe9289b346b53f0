/*
 * Deserializer for classes that read themselves. It builds an empty instance of the type bound by
 * init and passes the parser to that instance, which advances the parser itself.
 */
package com.facebook.common.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Makes a new instance of a {@link SelfDeserializable} class and lets it read itself.
 */
public class FBJsonSelfDeserializer extends FbJsonDeserializer {

  @Override
  public Object deserialize(JsonParser parser, DeserializationContext context) throws IOException {
    SelfDeserializable instance;
    try {
      // Class.newInstance needs an accessible no-argument constructor, and an exception thrown by
      // that constructor propagates unwrapped.
      instance = (SelfDeserializable) type.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      // A missing or inaccessible constructor is reported as a JSON mapping error that carries the
      // parser location.
      throw JsonMappingException.from(parser, "Cannot create " + type.getName(), e);
    }
    instance.deserialize(parser);
    return instance;
  }
}
