package com.facebook.liblite.net.pool;

/**
 * Limits of a {@link ConnectionPool}.
 */
public abstract class ConnectionPoolConfig {

  /** How many pooled connections may be open at once. */
  public abstract int getMaxConnections();
}
