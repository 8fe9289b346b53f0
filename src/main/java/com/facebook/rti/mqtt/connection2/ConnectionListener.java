/*
 * Given once through ConnectionBuilder.setConnectionListener and called both by the manager and by
 * its per-connection Callbacks.
 */
package com.facebook.rti.mqtt.connection2;

import com.facebook.rti.mqtt.connection.DisconnectCause;
import com.google.common.base.Optional;

/**
 * What MqttConnectionManager tells its client. The state changes come on the manager's handler
 * thread; messages and data reports may come on the connection's reader thread.
 */
public interface ConnectionListener {

  /**
   * Called before the socket work begins.
   */
  void onConnecting();

  void onConnected();

  /**
   * The manager always passes a present cause: CLIENT_DISCONNECT, CONNECTION_LOST, CONNECT_FAILED
   * or AUTHENTICATION_FAILED.
   */
  void onDisconnected(Optional<DisconnectCause> cause);

  /**
   * A message from the server, with its MQTT message id (0 for QoS 0).
   */
  void deliverMessage(String topic, byte[] payload, long messageId);

  /**
   * Bytes sent (isTx) or received for a packet: "PUBLISH_" and the topic for a sent publish,
   * the topic for a received one, the packet type for the others.
   */
  void reportData(String name, long bytes, boolean isTx);
}
