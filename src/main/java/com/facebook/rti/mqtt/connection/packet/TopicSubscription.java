/*
 * Immutable. PacketHandler writes the topic with a length prefix and qos as a single byte;
 * toString gives, for example, "a/b:1".
 */
package com.facebook.rti.mqtt.connection.packet;

/**
 * A topic and the highest QoS the client wants its messages at.
 */
public final class TopicSubscription {
  public final String topic;
  public final int qos;

  public TopicSubscription(String topic, int qos) {
    this.topic = topic;
    this.qos = qos;
  }

  @Override
  public String toString() {
    return topic + ":" + qos;
  }
}
