/*
 * Base packet that holds a MessageContext, a variable header and a payload as untyped objects.
 * Subclasses override the getters to return typed views through casts.
 */
package com.facebook.rti.mqtt.connection.packet;

public class MqttPacket {
  private final MessageContext info;
  private final Object variableHeader;
  private final Object payload;

  public MqttPacket(MessageContext info, Object header, Object payload) {
    this.info = info;
    variableHeader = header;
    this.payload = payload;
  }

  public final MqttMessageType getListener() {
    return info.listener;
  }

  public final MessageContext getInfo() {
    return info;
  }

  public Object getPayload() {
    return payload;
  }

  @Override
  public String toString() {
    // Throws IllegalArgumentException when the context's qos is outside 0 to 2, because fromValue
    // accepts only those values.
    return info.listener.toString() + " " + QualityOfService.fromValue(info.qos);
  }

  public Object getVariableHeader() {
    return variableHeader;
  }
}
