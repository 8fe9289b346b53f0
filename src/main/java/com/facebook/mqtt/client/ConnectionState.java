/*
 * Lists the three states a client can be in; MqttChannelState.isConnected() is true only for
 * CONNECTED.
 */
package com.facebook.mqtt.client;

/**
 * A client's connection state.
 */
public enum ConnectionState {
  CONNECTING,
  CONNECTED,
  DISCONNECTED
}
