/*
 * Privacy byte codes. Unlike the other code sets, this one has no NONE value, so 0 is FRIENDS.
 */
package com.facebook.flash.omnistore.syncprotocol;

public final class Privacy {
  private Privacy() { }
  public static final byte FRIENDS = 0;
  public static final byte FOLLOWERS = 1;
  public static final byte FB_FRIENDS = 2;
  public static final byte CUSTOM = 3;

  private static final String[] names = { "FRIENDS", "FOLLOWERS", "FB_FRIENDS", "CUSTOM", };

  /**
   * name() returns names[code]. Codes outside 0 to 3 throw ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }
}
