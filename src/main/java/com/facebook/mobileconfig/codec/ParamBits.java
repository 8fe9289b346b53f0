/*
 * Unpacks a packed parameter ID: value index in bits 0–15, field index in 16–31, config index in
 * 32–47, value type in 48–53, and flags at bits 54 and 55; withTag ORs a byte into bits 56–63.
 */
package com.facebook.mobileconfig.codec;

public final class ParamBits {

  public static int getConfigIndex(long param) {
    return (int) ((param >>> 32) & 0x0000FFFF);
  }

  public static int getFieldIndex(long param) {
    return (int) ((param >>> 16) & 0x0000FFFF);
  }

  public static int getValueIndex(long param) {
    return (int) (param & 0x0000FFFF);
  }

  public static ValueType getValueType(long param) {
    // The six type bits give codes 0–63, and fromCode turns every code past DOUBLE into NULL.
    return ValueType.fromCode((int) ((param >>> 48) & 0x0000003F));
  }

  public static long withTag(long param, byte tag) {
    return ((long) tag << 56) | param;
  }

  public static boolean isShadowFlag(long param) {
    return (param >>> 55 & 1) == 1;
  }

  public static boolean isExposedFlag(long param) {
    return (param >>> 54 & 1) == 1;
  }
}
