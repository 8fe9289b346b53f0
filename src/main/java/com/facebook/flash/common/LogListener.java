/*
 * Callback for each entry the debug log adds, one call per entry.
 */
package com.facebook.flash.common;

/**
 * Told of every entry added to the debug log.
 */
public interface LogListener {
  void onLogEntry(LogEntry entry);
}
