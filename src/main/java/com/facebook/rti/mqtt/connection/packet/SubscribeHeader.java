/*
 * Immutable. PacketHandler writes messageId as two big-endian bytes right after the fixed header
 * of a SUBSCRIBE.
 */
package com.facebook.rti.mqtt.connection.packet;

/**
 * The variable header of a SUBSCRIBE: its message id, which the SUBACK repeats.
 */
public final class SubscribeHeader {
  public final int messageId;

  public SubscribeHeader(int messageId) {
    this.messageId = messageId;
  }

  @Override
  public String toString() {
    return "messageId:" + messageId;
  }
}
