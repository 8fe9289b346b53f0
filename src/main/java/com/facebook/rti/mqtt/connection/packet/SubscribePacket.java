/*
 * Subscribe packet that holds a SubscribeHeader as its variable header and a SubscribePayload as
 * its payload, returned through typed getters that cast the base class's objects.
 */
package com.facebook.rti.mqtt.connection.packet;

public final class SubscribePacket extends MqttPacket {

  public SubscribePacket(
      MessageContext info,
      SubscribeHeader subscribeheader,
      SubscribePayload subscribepayload) {
    super(info, subscribeheader, subscribepayload);
  }

  @Override
  public final Object getPayload() {
    return getSubscribePayload();
  }

  @Override
  public final Object getVariableHeader() {
    return getSubscribeHeader();
  }

  @Override
  public final String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append(super.toString());
    buf.append(" ");
    // Describes the payload rather than the header; a null payload makes toString throw
    // NullPointerException.
    buf.append(getSubscribePayload().toString());
    return buf.toString();
  }

  public final SubscribeHeader getSubscribeHeader() {
    return (SubscribeHeader) super.getVariableHeader();
  }

  public final SubscribePayload getSubscribePayload() {
    return (SubscribePayload) super.getPayload();
  }
}
