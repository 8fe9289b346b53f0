/*
 * Holds one immutable debug log line and renders it with its time of day.
 */
package com.facebook.flash.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of the in-app debug log.
 */
public final class LogEntry {
  public final long timestamp;
  public final String tag;
  public final String message;

  public LogEntry(long timestamp, String tag, String message) {
    this.timestamp = timestamp;
    this.tag = tag;
    this.message = message;
  }

  /**
   * As the debug screens show it: "12:34:56.789 tag: message".
   */
  @Override
  public String toString() {
    // A new formatter on each call, since SimpleDateFormat is not thread-safe; the time uses the
    // device's default time zone and drops the date.
    return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(timestamp))
        + " " + tag + ": " + message;
  }
}
