/*
 * Builds MqttConnectionImpl instances by combining per-call arguments with a clock and stats set
 * once through configure. configure must run before createConnection; otherwise both values are
 * passed as null.
 */
package com.facebook.rti.mqtt.connection;

import com.facebook.rti.common.time.Clock;
import com.facebook.rti.common.time.TimeSource;
import com.facebook.rti.mqtt.common.persistence.MqttPersistence;
import com.facebook.rti.mqtt.common.ssl.SslConfig;
import com.facebook.rti.mqtt.common.stats.MqttStats;
import com.facebook.rti.mqtt.connection.callbacks.ConnectionCallbacks;

import java.util.concurrent.ScheduledExecutorService;

public final class MqttConnectionFactory {

  /**
   * Marked volatile so a value written on one thread is seen by getUserAgent on any other thread.
   */
  protected volatile String userAgent = "";
  protected Clock clock;
  protected MqttStats stats;
  protected MqttPersistence persistence;

  public final MqttConnection createConnection(SslConfig sslconfig,
      ConnectionConfig connectionconfig, TimeSource timesource,
      ScheduledExecutorService scheduledexecutorservice,
      ConnectionDelegate delegate, ConnectionCallbacks connectioncallbacks) {
    // The clock and stats fields are read at call time, so a later configure affects only
    // connections created afterwards.
    return new MqttConnectionImpl(sslconfig, stats, connectionconfig, timesource,
        this.clock, scheduledexecutorservice, delegate, connectioncallbacks);
  }

  public final String getUserAgent() {
    return userAgent;
  }

  public final void configure(MqttPersistence mqttpersistence, Clock clock, MqttStats stats) {
    this.clock = clock;
    this.stats = stats;
    persistence = mqttpersistence;
  }
}
