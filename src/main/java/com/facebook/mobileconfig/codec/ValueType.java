/*
 * Value kinds carried in a param ID's type bits; fromCode indexes by declaration order, so codes
 * must stay equal to ordinals, and out-of-range codes become NULL.
 */
package com.facebook.mobileconfig.codec;

public enum ValueType {
  NULL(0),
  BOOLEAN(1),
  LONG(2),
  STRING(3),
  DOUBLE(4);

  private static final ValueType[] VALUES = ValueType.values();

  private final int code;

  private ValueType(int code) {
    this.code = code;
  }

  public static ValueType fromCode(int code) {
    if (code < 0 || code >= VALUES.length) {
      return NULL;
    }
    return VALUES[code];
  }
}
