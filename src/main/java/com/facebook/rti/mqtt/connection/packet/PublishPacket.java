/*
 * Publish packet that carries a PublishHeader as its variable header and raw bytes as its payload.
 * Typed getters cast the base class's stored objects, and toString appends the header text.
 */
package com.facebook.rti.mqtt.connection.packet;

public final class PublishPacket extends MqttPacket {

  public PublishPacket(MessageContext messagecontext, PublishHeader publishheader, byte[] paybyte) {
    super(messagecontext, publishheader, paybyte);
  }

  @Override
  public final Object getPayload() {
    return getPayloadBytes();
  }

  @Override
  public final Object getVariableHeader() {
    return getPublishHeader();
  }

  @Override
  public final String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append(super.toString());
    buf.append(" ");
    buf.append(getPublishHeader().toString());
    return buf.toString();
  }

  public final PublishHeader getPublishHeader() {
    return (PublishHeader) super.getVariableHeader();
  }

  public final byte[] getPayloadBytes() {
    // Returns the stored array itself, so changes the caller makes show up in the packet.
    return (byte[]) super.getPayload();
  }
}
