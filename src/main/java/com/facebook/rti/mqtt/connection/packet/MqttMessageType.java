/*
 * Maps each packet type to its four-bit code: PacketHandler shifts value left by four when it
 * writes the first byte and right by four when it reads it.
 */
package com.facebook.rti.mqtt.connection.packet;

/**
 * The MQTT 3.1.1 packet types, by the number in the high four bits of a packet's first byte.
 */
public enum MqttMessageType {
  CONNECT(1),
  CONNACK(2),
  PUBLISH(3),
  PUBACK(4),
  PUBREC(5),
  PUBREL(6),
  PUBCOMP(7),
  SUBSCRIBE(8),
  SUBACK(9),
  UNSUBSCRIBE(10),
  UNSUBACK(11),
  PINGREQ(12),
  PINGRESP(13),
  DISCONNECT(14);

  public final int value;

  MqttMessageType(int value) {
    this.value = value;
  }

  /**
   * The type of a packet type number; throws for 0 and 15, which MQTT 3.1.1 reserves.
   */
  public static MqttMessageType fromValue(int value) {
    // A linear scan over the fourteen constants; PacketHandler turns the exception thrown below
    // into a ProtocolException.
    for (MqttMessageType type : values()) {
      if (type.value == value) {
        return type;
      }
    }
    throw new IllegalArgumentException("Unknown MQTT packet type " + value);
  }
}
