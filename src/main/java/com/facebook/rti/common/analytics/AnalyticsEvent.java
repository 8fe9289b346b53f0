/*
 * A mutable event record built fluently: construct it with a module and a name, chain addExtra
 * calls, then hand it to an AnalyticsLogger.
 */
package com.facebook.rti.common.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * One event of the MQTT library: a module, a name and string extras.
 */
public final class AnalyticsEvent {
  private final String module;
  private final String eventName;
  private final Map<String, String> extras = new HashMap<String, String>();

  public AnalyticsEvent(String module, String eventName) {
    this.module = module;
    this.eventName = eventName;
  }

  /**
   * Returns this so calls can be chained; a repeated key replaces the earlier value.
   */
  public AnalyticsEvent addExtra(String key, String value) {
    extras.put(key, value);
    return this;
  }

  public String getModule() {
    return module;
  }

  public String getEventName() {
    return eventName;
  }

  public Map<String, String> getExtras() {
    return extras;
  }
}
