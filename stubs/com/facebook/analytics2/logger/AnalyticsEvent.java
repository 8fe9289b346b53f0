package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's event name: a module and an event
 * name within it.
 */
public interface AnalyticsEvent {
  String getModule();

  String getName();
}
