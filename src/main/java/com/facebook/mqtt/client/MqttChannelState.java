/*
 * Holds a client's connection state, last disconnect cause and the times of its last connect and
 * disconnect in one unchangeable value, with helpers to test for a connection and to print the
 * state.
 */
package com.facebook.mqtt.client;

import com.facebook.rti.mqtt.connection.DisconnectCause;

/**
 * A client's connection state, with the cause of the last disconnect (null when none is known)
 * and the times of the last connect and disconnect (milliseconds since the epoch, 0 for never).
 */
public final class MqttChannelState {
  private final ConnectionState connectionState;
  private final DisconnectCause disconnectCause;
  private final long lastConnectionMs;
  private final long lastDisconnectionMs;

  public MqttChannelState(ConnectionState connectionState, DisconnectCause disconnectCause,
      long lastConnectionMs, long lastDisconnectionMs) {
    this.connectionState = connectionState;
    this.disconnectCause = disconnectCause;
    this.lastConnectionMs = lastConnectionMs;
    this.lastDisconnectionMs = lastDisconnectionMs;
  }

  public ConnectionState getConnectionState() {
    return connectionState;
  }

  public DisconnectCause getDisconnectCause() {
    return disconnectCause;
  }

  public long getLastConnectionMs() {
    return lastConnectionMs;
  }

  public long getLastDisconnectionMs() {
    return lastDisconnectionMs;
  }

  public boolean isConnected() {
    // CONNECTING counts as not connected.
    return connectionState == ConnectionState.CONNECTED;
  }

  @Override
  public String toString() {
    // Only names are printed, no times: CONNECTED with a null cause gives "CONNECTED",
    // DISCONNECTED with a cause gives "DISCONNECTED (" plus the cause's name plus ")"; the cause
    // is shown whenever it is non-null, whatever the state.
    return disconnectCause == null
        ? connectionState.name() : connectionState.name() + " (" + disconnectCause.name() + ")";
  }
}
