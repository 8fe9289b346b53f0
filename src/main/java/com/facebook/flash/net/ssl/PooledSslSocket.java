/*
 * Wraps an SSLSocket as an AccountingSocket, passing the socket, pool-size limit and
 * ConnectionPool unchanged to the parent constructor.
 */
package com.facebook.flash.net.ssl;

import com.facebook.liblite.net.pool.ConnectionPool;
import com.facebook.liblite.traffic.AccountingSocket;

import javax.net.ssl.SSLSocket;

public final class PooledSslSocket extends AccountingSocket {
  public PooledSslSocket(SSLSocket sslSocket, int maxPooledSockets, ConnectionPool pool) {
    super(sslSocket, maxPooledSockets, pool);
  }
}
