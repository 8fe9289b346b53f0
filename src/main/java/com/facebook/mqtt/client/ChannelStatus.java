/*
 * Pairs a client's MqttChannelState with its health report in one unchangeable value; the health
 * text is kept as given and not parsed here.
 */
package com.facebook.mqtt.client;

/**
 * A client's connection state and its health report (JSON text), as of when it was asked.
 */
public final class ChannelStatus {
  private final MqttChannelState channelState;
  private final String health;

  public ChannelStatus(MqttChannelState channelState, String health) {
    this.channelState = channelState;
    this.health = health;
  }

  public MqttChannelState getChannelState() {
    return channelState;
  }

  public String getHealth() {
    return health;
  }
}
