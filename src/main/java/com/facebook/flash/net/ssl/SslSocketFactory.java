/*
 * Adapts a platform SSLSocketFactory so that wrapSocket turns each SSL socket into a
 * PooledSslSocket tied to one ConnectionPool. The parent is built with the application context
 * from AppContext.
 */
package com.facebook.flash.net.ssl;

import com.facebook.liblite.net.pool.ConnectionPool;
import com.facebook.base.app.AppContext;
import com.facebook.liblite.traffic.AbstractSSLSocketFactory;

import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SslSocketFactory extends AbstractSSLSocketFactory {
  private final ConnectionPool connectionPool;

  public SslSocketFactory(SSLSocketFactory socketFactory, ConnectionPool connectionPool) {
    super(AppContext.get(), socketFactory);
    this.connectionPool = connectionPool;
  }

  /**
   * Passes the socket, the pool size it receives and this factory's pool to PooledSslSocket.
   */
  @Override
  protected final Socket wrapSocket(SSLSocket socket, int poolSize) {
    return new PooledSslSocket(socket, poolSize, connectionPool);
  }
}
