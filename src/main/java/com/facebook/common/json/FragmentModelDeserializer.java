/*
 * Enum deserializer that matches constants by their getValue() number rather than by name. It
 * scans the constants of the type bound by init.
 */
package com.facebook.common.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;

import java.io.IOException;

/**
 * Reads a number into the constant of an {@link IntValued} enum whose getValue() equals it;
 * null when no constant matches.
 */
public class FragmentModelDeserializer extends FbJsonDeserializer {

  @Override
  public Object deserialize(JsonParser parser, DeserializationContext context) throws IOException {
    // Jackson gives 0 when the token cannot be read as an int, so such input matches a constant
    // whose value is 0.
    int value = parser.getValueAsInt();
    Object[] constants = type.getEnumConstants();
    // Null when the bound type is not an enum, in which case nothing matches.
    if (constants != null) {
      for (Object constant : constants) {
        // Each constant must implement IntValued, or the cast throws ClassCastException.
        if (((IntValued) constant).getValue() == value) {
          return constant;
        }
      }
    }
    return null;
  }
}
