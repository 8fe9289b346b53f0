/*
 * Action type byte codes, with their names.
 */
package com.facebook.flash.omnistore.syncprotocol;

public final class ActionType {
  private ActionType() { }
  public static final byte NONE = 0;
  public static final byte SENT = 1;
  public static final byte RECEIVED = 2;

  private static final String[] names = { "NONE", "SENT", "RECEIVED", };

  /**
   * Indexes by code, so 1 gives "SENT"; a code outside 0 to 2 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }
}
