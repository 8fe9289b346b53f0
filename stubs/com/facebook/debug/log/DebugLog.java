package com.facebook.debug.log;

import android.util.Log;

/**
 * A small replacement for the outside debug-only log calls: the same output as {@link Logger}
 * (android.util.Log), with trace and debugFormat as its callers name them.
 */
public final class DebugLog {

  private DebugLog() {}

  public static void trace(Object tag, String msg) {
    Logger.write(Log.VERBOSE, tag, null, msg);
  }

  public static void debug(Object tag, String msg) {
    Logger.write(Log.DEBUG, tag, null, msg);
  }

  public static void debugFormat(Object tag, String format, Object... args) {
    Logger.write(Log.DEBUG, tag, null, format, args);
  }

  public static void log(Object tag, String format, Object... args) {
    Logger.write(Log.INFO, tag, null, format, args);
  }

  public static void warn(Object tag, String msg, Throwable t) {
    Logger.write(Log.WARN, tag, t, msg);
  }
}
