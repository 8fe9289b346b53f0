/*
 * Keeps the given list as it is, without copying it. PacketHandler writes each entry in list
 * order, as the topic followed by a QoS byte.
 */
package com.facebook.rti.mqtt.connection.packet;

import java.util.List;

/**
 * The topics of a SUBSCRIBE, each with its QoS.
 */
public final class SubscribePayload {
  public final List<TopicSubscription> subscriptions;

  public SubscribePayload(List<TopicSubscription> subscriptions) {
    this.subscriptions = subscriptions;
  }

  @Override
  public String toString() {
    return "topics:" + subscriptions;
  }
}
