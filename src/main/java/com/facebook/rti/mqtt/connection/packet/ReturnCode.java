/*
 * Wraps a one-byte return code, as carried by ConnackPacket.
 */
package com.facebook.rti.mqtt.connection.packet;

public final class ReturnCode {
  public final byte value;

  public ReturnCode(byte code) {
    value = code;
  }
}
