/*
 * Config object that hands change notifications to its client, which broadcasts them; the three
 * strings pass unchanged to the base class.
 */
package com.facebook.mqtt.client.impl;

final class ClientConnectionConfig extends ConnectionConfig {

  private final MqttClientImpl client;

  public ClientConnectionConfig(
      String config,
      String preferredTier,
      String preferredSandbox,
      MqttClientImpl client) {
    super(config, preferredTier, preferredSandbox);
    this.client = client;
  }

  @Override
  public void onConfigChanged() {
    this.client.broadcastConfigChanged();
  }
}
