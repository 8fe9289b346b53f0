/*
 * Packet with a MessageId as its variable header and no payload; toString appends the id to the
 * base type and QoS text, for example ending in "messageId:42".
 */
package com.facebook.rti.mqtt.connection.packet;

public final class MessageIdPacket extends MqttPacket {

  public MessageIdPacket(MessageContext info, MessageId messageId) {
    super(info, messageId, null);
  }

  @Override
  public final Object getVariableHeader() {
    return getMessageId();
  }

  @Override
  public final String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append(super.toString());
    buf.append(" ");
    buf.append(getMessageId().toString());
    return buf.toString();
  }

  public final MessageId getMessageId() {
    return (MessageId) super.getVariableHeader();
  }
}
