/*
 * Formats a message once and sends it to both logcat and DebugLogger, which keeps the in-app copy.
 */
package com.facebook.flash.common;

import android.util.Log;

/**
 * Debug lines: to logcat and to the in-app debug log. The message is a format for the
 * arguments; a trailing Throwable argument is logged with its stack trace.
 */
public final class DebugLog {
  private DebugLog() {
  }

  public static void log(String tag, String format, Object... args) {
    // With no arguments the format is used as it stands, so a literal '%' in it is never read as a
    // format specifier.
    String message = args.length == 0 ? format : StringUtil.format(format, args);
    Throwable throwable =
        args.length > 0 && args[args.length - 1] instanceof Throwable
            ? (Throwable) args[args.length - 1] : null;
    if (throwable != null) {
      Log.d(tag, message, throwable);
      // The in-app log keeps only text, so the throwable's string form is appended there instead
      // of a stack trace.
      message = message + ": " + throwable;
    } else {
      Log.d(tag, message);
    }
    DebugLogger.getInstance().log(tag, message);
  }
}
