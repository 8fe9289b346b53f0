/*
 * MQTT QoS levels, each with its numeric code.
 */
package com.facebook.rti.mqtt.connection.packet;

public enum QualityOfService {
  FIRE_AND_FORGET(0),
  ACKNOWLEDGED_DELIVERY(1),
  ASSURED_DELIVERY(2);

  public final int value;

  QualityOfService(int value) {
    this.value = value;
  }

  public static QualityOfService fromValue(int i) {
    switch (i) {
    case 0:
      return FIRE_AND_FORGET;
    case 1:
      return ACKNOWLEDGED_DELIVERY;
    case 2:
      return ASSURED_DELIVERY;
    default:
      // Only 0, 1 and 2 are valid; any other value, such as 3, throws rather than mapping to a
      // default.
      throw new IllegalArgumentException("Unknown QOS level " + i);
    }
  }
}
