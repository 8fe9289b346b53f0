/*
 * Wraps a packet message id; toString renders 42, for example, as "messageId:42".
 */
package com.facebook.rti.mqtt.connection.packet;

public final class MessageId {
  public final int messageId;

  public MessageId(int i) {
    messageId = i;
  }

  @Override
  public final String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("messageId:");
    buf.append(messageId);
    return buf.toString();
  }
}
