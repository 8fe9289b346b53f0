package com.facebook.debug.log;

import android.util.Log;

/**
 * A small replacement for the outside debug logger: writes tagged messages to android.util.Log.
 * A tag is a String or a Class (its simple name is used). Messages given with arguments are
 * formatted with String.format.
 */
public final class Logger {

  /** Lowest level written; messages below it are dropped. */
  private static final int LEVEL = Log.DEBUG;

  private Logger() {}

  public static int getLevel() {
    return LEVEL;
  }

  public static void debug(Object tag, String msg) {
    write(Log.DEBUG, tag, null, msg);
  }

  public static void debug(Object tag, String format, Object... args) {
    write(Log.DEBUG, tag, null, format, args);
  }

  public static void info(Object tag, String msg) {
    write(Log.INFO, tag, null, msg);
  }

  public static void log(Object tag, String msg) {
    write(Log.INFO, tag, null, msg);
  }

  public static void log(Object tag, String msg, Throwable t) {
    write(Log.INFO, tag, t, msg);
  }

  public static void log(Object tag, String format, Object... args) {
    write(Log.INFO, tag, null, format, args);
  }

  public static void log(Object tag, Throwable t, String format, Object... args) {
    write(Log.INFO, tag, t, format, args);
  }

  public static void warn(Object tag, String msg) {
    write(Log.WARN, tag, null, msg);
  }

  public static void warn(Object tag, String msg, Throwable t) {
    write(Log.WARN, tag, t, msg);
  }

  public static void warn(Object tag, String format, Object... args) {
    write(Log.WARN, tag, null, format, args);
  }

  public static void warn(Object tag, Throwable t, String format, Object... args) {
    write(Log.WARN, tag, t, format, args);
  }

  public static void error(Object tag, String msg) {
    write(Log.ERROR, tag, null, msg);
  }

  public static void error(Object tag, String msg, Throwable t) {
    write(Log.ERROR, tag, t, msg);
  }

  public static void error(Object tag, String format, Object... args) {
    write(Log.ERROR, tag, null, format, args);
  }

  public static void error(Object tag, Throwable t, String format, Object... args) {
    write(Log.ERROR, tag, t, format, args);
  }

  public static void errorFormat(Object tag, String format, Object... args) {
    write(Log.ERROR, tag, null, format, args);
  }

  public static void logError(Object tag, String msg) {
    write(Log.ERROR, tag, null, msg);
  }

  public static void logError(Object tag, String msg, Throwable t) {
    write(Log.ERROR, tag, t, msg);
  }

  public static void logException(Object tag, String msg, Throwable t) {
    write(Log.ERROR, tag, t, msg);
  }

  public static void logFailure(Object tag, String msg, Throwable t) {
    write(Log.ERROR, tag, t, msg);
  }

  public static void logFailure(Object tag, Throwable t, String format, Object... args) {
    write(Log.ERROR, tag, t, format, args);
  }

  static void write(int level, Object tag, Throwable t, String format, Object... args) {
    if (level < LEVEL) {
      return;
    }
    String msg = (args == null || args.length == 0) ? format : String.format(format, args);
    if (t != null) {
      msg = msg + '\n' + Log.getStackTraceString(t);
    }
    Log.println(level, tagName(tag), msg);
  }

  private static String tagName(Object tag) {
    if (tag instanceof Class) {
      return ((Class<?>) tag).getSimpleName();
    }
    return String.valueOf(tag);
  }
}
