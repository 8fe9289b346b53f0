/*
 * All three methods synchronize on the logger, so counting and reporting from several threads
 * never lose an increment. Counts keep growing even when reporting is off.
 */
package com.facebook.rti.mqtt.common.analytics;

import com.facebook.rti.common.analytics.AnalyticsEvent;
import com.facebook.rti.common.analytics.AnalyticsLogger;

import java.util.EnumMap;
import java.util.Map;

/**
 * Counts health events since the last reset and reports each one, with its count, to the
 * analytics logger. Nothing is reported when health stats are off or there is no logger.
 */
public final class MqttHealthLogger {
  private static final String MODULE = "mqtt";
  private static final String EVENT_NAME = "mqtt_health";

  private final AnalyticsLogger analyticsLogger;
  private final String eventNameSuffix;
  private final boolean enabled;
  private final Map<MqttHealthEvent, Integer> counts =
      new EnumMap<MqttHealthEvent, Integer>(MqttHealthEvent.class);

  public MqttHealthLogger(AnalyticsLogger analyticsLogger, String eventNameSuffix,
      boolean enabled) {
    this.analyticsLogger = analyticsLogger;
    // A null suffix becomes empty, so the event name is then just the base name.
    this.eventNameSuffix = eventNameSuffix == null ? "" : eventNameSuffix;
    this.enabled = enabled;
  }

  public synchronized void logEvent(MqttHealthEvent event) {
    Integer count = counts.get(event);
    // The first occurrence counts 1; for example, a third KEEPALIVE_RECONNECT reports count "3".
    int newCount = count == null ? 1 : count + 1;
    counts.put(event, newCount);
    // Reporting happens inside the lock, so events reach the logger in count order.
    if (enabled && analyticsLogger != null) {
      analyticsLogger.reportEvent(new AnalyticsEvent(MODULE, EVENT_NAME + eventNameSuffix)
          .addExtra("event", event.name())
          .addExtra("count", Integer.toString(newCount)));
    }
  }

  public synchronized int getCount(MqttHealthEvent event) {
    Integer count = counts.get(event);
    // An event not logged since the last reset reads as zero.
    return count == null ? 0 : count;
  }

  /**
   * Starts the counts over, for a new connection attempt.
   */
  public synchronized void reset() {
    counts.clear();
  }
}
