package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's event category. The stand-in logger
 * writes the category into each recorded event.
 */
public enum EventCategory {
  ANALYTICS,
  CLIENT_EVENT
}
