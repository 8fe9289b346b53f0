/*
 * Maps each MQTT QoS level to its wire number, 0, 1 or 2, kept in the public qos field.
 */
package com.facebook.mqtt.client;

/**
 * The MQTT delivery guarantees; qos is the level's number on the wire.
 */
public enum MqttQosLevel {
  FIRE_AND_FORGET(0),
  ACKNOWLEDGED_DELIVERY(1),
  ASSURED_DELIVERY(2);

  public final int qos;

  MqttQosLevel(int qos) {
    this.qos = qos;
  }
}
