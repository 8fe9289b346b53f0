/*
 * Passes tag, format and arguments straight through to DebugLog.log.
 */
package com.facebook.flash.common;

/**
 * Debug lines, as DebugLog writes them.
 */
public final class Logger {
  private Logger() {
  }

  public static void log(String tag, String format, Object... args) {
    DebugLog.log(tag, format, args);
  }
}
