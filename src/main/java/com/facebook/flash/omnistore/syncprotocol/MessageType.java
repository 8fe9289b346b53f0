/*
 * Message-type byte codes. name() returns the label at index code in names.
 */
package com.facebook.flash.omnistore.syncprotocol;

public final class MessageType {
  private MessageType() { }
  public static final byte NONE = 0;
  public static final byte TEXT = 1;
  public static final byte IMAGE = 2;
  public static final byte VIDEO = 3;
  public static final byte ADMIN = 4;
  public static final byte AUDIO = 5;

  private static final String[] names = { "NONE", "TEXT", "IMAGE", "VIDEO", "ADMIN", "AUDIO", };

  /**
   * Any code outside 0 to 5, including a negative byte widened to int, throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }
}
