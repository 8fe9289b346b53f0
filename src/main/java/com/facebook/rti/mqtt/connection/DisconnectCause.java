package com.facebook.rti.mqtt.connection;

/**
 * Why a connection ended, as the client's listener is told.
 */
public enum DisconnectCause {
  /** The socket failed, the server closed it, or a ping went unanswered. */
  CONNECTION_LOST,
  /** No connection could be made to the server. */
  CONNECT_FAILED,
  /** The server refused the CONNECT (bad user name or password, or not authorized). */
  AUTHENTICATION_FAILED,
  /** The client disconnected on purpose. */
  CLIENT_DISCONNECT
}
