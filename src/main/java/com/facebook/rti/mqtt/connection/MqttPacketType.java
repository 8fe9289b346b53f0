/*
 * Kinds of packet or network step, passed to NetworkMonitor.notifyFailure alongside a failure.
 */
package com.facebook.rti.mqtt.connection;

public enum MqttPacketType {
  DISCONNECT,
  NETWORK_THREAD_LOOP,
  PUBLISH,
  PUBACK,
  PING,
  PINGRESP,
  SUBSCRIBE,
  UNSUBSCRIBE,
  TIMEOUT;
}
