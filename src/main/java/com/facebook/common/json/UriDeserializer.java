/*
 * Jackson deserializer that turns the current token's string value into a Uri.
 */
package com.facebook.common.json;

import android.net.Uri;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a string into a Uri.
 */
public class UriDeserializer extends JsonDeserializer<Uri> {

  @Override
  public Uri deserialize(JsonParser parser, DeserializationContext context) throws IOException {
    String text = parser.getValueAsString();
    // A token with no string value, such as a JSON null, gives null instead of a Uri.
    return text == null ? null : Uri.parse(text);
  }
}
