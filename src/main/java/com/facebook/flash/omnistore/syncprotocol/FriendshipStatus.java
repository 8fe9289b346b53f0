/*
 * Byte codes for friendship states. name() returns the label whose position in names equals the
 * code.
 */
package com.facebook.flash.omnistore.syncprotocol;

public final class FriendshipStatus {
  private FriendshipStatus() { }
  public static final byte NONE = 0;
  public static final byte OUTGOING = 1;
  public static final byte INCOMING = 2;
  public static final byte FRIENDS = 3;
  public static final byte INVITED = 4;
  public static final byte BLOCKED = 5;

  private static final String[] names = { "NONE", "OUTGOING", "INCOMING", "FRIENDS", "INVITED", "BLOCKED", };

  /**
   * Codes outside 0 to 5 throw ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }
}
