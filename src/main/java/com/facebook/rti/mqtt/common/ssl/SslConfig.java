/*
 * One factory is shared by every wrap call; the default constructor takes the platform's default
 * SSLSocketFactory.
 */
package com.facebook.rti.mqtt.common.ssl;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS for secure connections: wraps a connected socket and does the handshake, checking the
 * server's certificate and host name with the platform's trust store.
 */
public final class SslConfig {
  private final SSLSocketFactory socketFactory;

  public SslConfig() {
    this((SSLSocketFactory) SSLSocketFactory.getDefault());
  }

  public SslConfig(SSLSocketFactory socketFactory) {
    this.socketFactory = socketFactory;
  }

  public Socket wrap(Socket socket, String host, int port) throws IOException {
    // Layered over the socket that is already connected; autoClose true means closing the TLS
    // socket also closes the socket underneath.
    SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(socket, host, port, true);
    SSLParameters parameters = sslSocket.getSSLParameters();
    parameters.setEndpointIdentificationAlgorithm("HTTPS");
    sslSocket.setSSLParameters(parameters);
    // Handshaking here makes certificate or host-name failures come out as an IOException from
    // wrap, not on the first write.
    sslSocket.startHandshake();
    return sslSocket;
  }
}
