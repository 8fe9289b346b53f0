/*
 * Creates a new MqttClientImpl on every call, so each ClientConfig gets its own client behind the
 * MqttClient interface.
 */
package com.facebook.mqtt.client;

import com.facebook.mqtt.client.impl.MqttClientImpl;

/**
 * Makes the MQTT client for a configuration.
 */
public class MqttClientFactory {

  public MqttClient create(ClientConfig config) {
    return new MqttClientImpl(config);
  }
}
