/*
 * Forwards debug lines unchanged to DebugLog.log, with the same tag, format and arguments.
 */
package com.facebook.flash.common;

/**
 * Debug lines, as DebugLog writes them.
 */
public final class FlashLog {
  private FlashLog() {
  }

  public static void log(String tag, String format, Object... args) {
    DebugLog.log(tag, format, args);
  }
}
