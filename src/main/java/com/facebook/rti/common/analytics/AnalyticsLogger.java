/*
 * A single sink for events; MqttHealthLogger calls it only when reporting is enabled and the
 * logger is non-null.
 */
package com.facebook.rti.common.analytics;

/**
 * Where the MQTT library sends its events; the app decides what to keep.
 */
public interface AnalyticsLogger {

  void reportEvent(AnalyticsEvent event);
}
