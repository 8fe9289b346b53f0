/*
 * Static socket helpers that apply shared options, close a socket quietly, and open a configured,
 * connected socket.
 */
package com.facebook.rti.mqtt.connection;

import com.facebook.rti.mqtt.common.ssl.SocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public final class SocketUtils {
  static void configureSocket(Socket socket) throws SocketException {
    socket.setTcpNoDelay(true);
    // Zero means reads block with no timeout, so a stalled read has to be ended some other way,
    // such as by closing the socket.
    socket.setSoTimeout(0);
    socket.setKeepAlive(false);
  }

  static void closeSocket(Socket socket) {
    // Accepts null and swallows close errors, so it can be called on a socket that never
    // connected.
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException e) {
        /** Don't care. */
      }
    }
  }

  static Socket createSocket(InetAddress inetaddress, int i, int j) throws IOException {
    Socket socket = SocketFactory.createSocket();
    // Options are set before connect so they apply from the start; j is the connect timeout in
    // milliseconds, where zero means no limit.
    configureSocket(socket);
    socket.connect(new InetSocketAddress(inetaddress, i), j);
    return socket;
  }
}
