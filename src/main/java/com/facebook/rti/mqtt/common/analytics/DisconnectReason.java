package com.facebook.rti.mqtt.common.analytics;

/**
 * Why the client closed a connection (or lost it), as logged.
 */
public enum DisconnectReason {
  /** The client was told to disconnect. */
  SERVICE_STOP,
  /** The keepalive found no network. */
  KEEPALIVE_SHOULD_NOT_CONNECT,
  /** No answer to a ping within the ping timeout. */
  PING_UNRECEIVED,
  /** The network went away. */
  NETWORK_LOST,
  /** The socket failed or the server closed it. */
  CONNECTION_LOST,
  /** The connect attempt failed or was refused. */
  CONNECT_FAILED,
  /** The endpoint settings changed, so the client connects again to the new endpoint. */
  CONFIG_CHANGED
}
