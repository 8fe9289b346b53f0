/*
 * Shared counters written with atomic operations, so no lock is needed. Readers such as
 * StatsFactory read each counter separately, so a report may mix values from slightly different
 * moments.
 */
package com.facebook.rti.mqtt.common.stats;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The counts of one client, over all its connections: connect attempts and successes,
 * disconnects, and the messages and bytes each way. Updated from the connection's threads.
 */
public final class MqttStats {
  public final AtomicLong connectAttempts = new AtomicLong();
  public final AtomicLong connects = new AtomicLong();
  public final AtomicLong disconnects = new AtomicLong();
  public final AtomicLong messagesSent = new AtomicLong();
  public final AtomicLong messagesReceived = new AtomicLong();
  public final AtomicLong bytesSent = new AtomicLong();
  public final AtomicLong bytesReceived = new AtomicLong();
  /**
   * Volatile, so a reader sees the latest reason; only the last reason is kept.
   */
  private volatile String lastDisconnectReason;

  /**
   * The int is widened to long before adding, so totals beyond the int range are kept.
   */
  public void recordSent(int bytes) {
    bytesSent.addAndGet(bytes);
  }

  public void recordReceived(int bytes) {
    bytesReceived.addAndGet(bytes);
  }

  public void recordDisconnect(String reason) {
    disconnects.incrementAndGet();
    lastDisconnectReason = reason;
  }

  public String getLastDisconnectReason() {
    return lastDisconnectReason;
  }
}
