package com.facebook.analytics2.logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small replacement for the outside analytics library's event under construction: fields are
 * put into it, then log() hands it to the logger that made it, which records it locally.
 */
public class EventBuilder {
  private final AnalyticsLogger logger;
  private final AnalyticsEvent event;
  private final Map<String, String> fields = new LinkedHashMap<String, String>();
  private boolean logged;

  EventBuilder(AnalyticsLogger logger, AnalyticsEvent event) {
    this.logger = logger;
    this.event = event;
  }

  /** False when the logger records nothing, so the caller may skip building the fields. */
  public boolean isEnabled() {
    return logger.isEnabled();
  }

  public EventBuilder put(String key, String value) {
    fields.put(key, value);
    return this;
  }

  /** Records the event once; a second call does nothing. */
  public void log() {
    if (!logged && isEnabled()) {
      logged = true;
      logger.record(event, fields);
    }
  }
}
