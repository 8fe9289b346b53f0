/*
 * Byte tags that name which parameter table a config field's union value holds; name maps each tag
 * to its label, and tags outside 0 to 4 throw.
 */
package com.facebook.mobileconfig;

public final class FBAnyConfigParameterValue {
  private FBAnyConfigParameterValue() { }
  public static final byte NONE = 0;
  public static final byte FBStringConfigParameter = 1;
  public static final byte FBBoolConfigParameter = 2;
  public static final byte FBIntConfigParameter = 3;
  public static final byte FBDoubleConfigParameter = 4;

  private static final String[] names = { "NONE", "FBStringConfigParameter", "FBBoolConfigParameter", "FBIntConfigParameter", "FBDoubleConfigParameter", };

  public static String name(int e) { return names[e]; }
}
