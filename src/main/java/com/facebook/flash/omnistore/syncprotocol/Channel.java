/*
 * Byte codes for a message's channel, with a name lookup.
 */
package com.facebook.flash.omnistore.syncprotocol;

public final class Channel {
  private Channel() { }
  public static final byte MESSAGE = 0;
  public static final byte STORY = 1;
  public static final byte PUBLIC_STORY = 3;

  /**
   * Value 2 is unused, so its name is empty and PUBLIC_STORY stays at index 3.
   */
  private static final String[] names = { "MESSAGE", "STORY", "", "PUBLIC_STORY", };

  /**
   * Any code below 0 or above 3 throws ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }
}
