/*
 * Object-type byte codes. name() returns names[code] and throws for codes outside 0 to 2.
 */
package com.facebook.flash.omnistore.syncprotocol;

public final class ObjectType_DEPRECATED {
  private ObjectType_DEPRECATED() { }
  public static final byte NONE = 0;
  public static final byte Contact = 1;
  public static final byte Message = 2;

  private static final String[] names = { "NONE", "Contact", "Message", };

  public static String name(int e) { return names[e]; }
}
