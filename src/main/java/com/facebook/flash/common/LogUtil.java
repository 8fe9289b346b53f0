/*
 * Passes tag, format and arguments unchanged to DebugLog.log under the name debug.
 */
package com.facebook.flash.common;

/**
 * Debug lines, as DebugLog writes them.
 */
public final class LogUtil {
  private LogUtil() {
  }

  public static void debug(String tag, String format, Object... args) {
    DebugLog.log(tag, format, args);
  }
}
