/*
 * Maps publish format names to int codes and back: "jz" is 1, "jzo" is 2, and anything else is 0,
 * which has no name.
 */
package com.facebook.rti.mqtt.connection.packet;

public final class PublishFormat {
  public static int parseFormat(String format) {
    return "jz".equals(format) ? 1 :
      "jzo".equals(format) ? 2 : 0;
  }
  
  public static String formatName(int format) {
    return 1 == format ? "jz" : 2 == format ? "jzo" : null;
  }

}
