/*
 * Object-wrapper byte codes. name() indexes names with the code and throws outside 0 to 2.
 */
package com.facebook.flash.omnistore.syncprotocol;

public final class ObjectWrapper {
  private ObjectWrapper() { }
  public static final byte NONE = 0;
  public static final byte Group = 1;
  public static final byte Event = 2;

  private static final String[] names = { "NONE", "Group", "Event", };

  public static String name(int e) { return names[e]; }
}
