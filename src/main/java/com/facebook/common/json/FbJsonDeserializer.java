/*
 * Jackson deserializer whose target class is set after construction by init; deserialize must not
 * run before it.
 */
package com.facebook.common.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * A deserializer bound to one class by init(). This base reads the value with the parser's own
 * codec; subclasses read it their own way.
 */
public class FbJsonDeserializer extends JsonDeserializer<Object> {

  protected Class<?> type;

  /**
   * Subclasses read this type in deserialize.
   */
  public void init(Class<?> type) {
    this.type = type;
  }

  @Override
  public Object deserialize(JsonParser parser, DeserializationContext context) throws IOException {
    // Needs a parser that carries a codec, as parsers made by an ObjectMapper do.
    return parser.getCodec().readValue(parser, type);
  }
}
