package com.facebook.logging.core;

import android.util.Log;

/**
 * A small replacement for the outside core logger: writes errors to android.util.Log under the
 * class's simple name.
 */
public final class Logger {

  private Logger() {}

  public static void error(Class<?> tag, String message, Throwable t) {
    Log.e(tag.getSimpleName(), message, t);
  }
}
