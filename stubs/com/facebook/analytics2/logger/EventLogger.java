package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's logger interface: starts an event
 * whose fields the caller fills before logging it.
 */
public interface EventLogger {
  EventBuilder newEvent(AnalyticsEvent event);
}
