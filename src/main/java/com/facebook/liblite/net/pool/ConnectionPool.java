/*
 * Holds the pool's executor and config plus two atomic byte counters that addBytes feeds; the
 * connection limit is read from the config on each call rather than copied.
 */
package com.facebook.liblite.net.pool;

import com.facebook.liblite.network.accounting.TrafficAccounting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The shared pool that the app's SSL sockets are attached to: it counts the bytes that pass
 * through them, and holds the pool's limits and the executor its background work runs on.
 */
public class ConnectionPool implements TrafficAccounting {

  private final ExecutorService executor;
  private final ConnectionPoolConfig config;
  /**
   * Atomic so sockets on different threads can add at once without a lock.
   */
  private final AtomicLong bytesSent = new AtomicLong();
  private final AtomicLong bytesReceived = new AtomicLong();

  public ConnectionPool(ExecutorService executor, ConnectionPoolConfig config) {
    this.executor = executor;
    this.config = config;
  }

  /**
   * The executor is passed in; nothing here shuts it down.
   */
  public ExecutorService getExecutor() {
    return executor;
  }

  public int getMaxConnections() {
    return config.getMaxConnections();
  }

  /** direction 1 is sent, anything else received. */
  @Override
  public void addBytes(int bytes, int kind, int direction, int category) {
    (direction == 1 ? bytesSent : bytesReceived).addAndGet(bytes);
  }

  /**
   * Totals since construction; nothing here resets them.
   */
  public long getBytesSent() {
    return bytesSent.get();
  }

  public long getBytesReceived() {
    return bytesReceived.get();
  }
}
