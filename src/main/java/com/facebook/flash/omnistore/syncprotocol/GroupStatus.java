/*
 * Group-state byte codes. name() returns names[code] and throws for any code other than 0 or 1.
 */
package com.facebook.flash.omnistore.syncprotocol;

public final class GroupStatus {
  private GroupStatus() { }
  public static final byte NONE = 0;
  public static final byte BLOCKED_PARTICIPANTS = 1;

  private static final String[] names = { "NONE", "BLOCKED_PARTICIPANTS", };

  public static String name(int e) { return names[e]; }
}
