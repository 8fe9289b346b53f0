/*
 * Each call returns a new, unconnected socket; the caller connects it and is responsible for
 * closing it.
 */
package com.facebook.rti.mqtt.common.ssl;

import java.net.Socket;

/**
 * Makes the plain sockets a connection is opened on; TLS, when used, goes on top of the
 * connected socket (SslConfig).
 */
public final class SocketFactory {

  public static Socket createSocket() {
    return new Socket();
  }
}
