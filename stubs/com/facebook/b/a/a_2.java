package com.facebook.b.a;

import com.facebook.debug.log.Logger;

/**
 * A small replacement for the outside logging class (the obfuscated name its callers use): logs
 * an error with its exception, under a class or a tag, to the app's log.
 */
public final class a_2 {
  private a_2() {
  }

  public static void a(Class<?> tag, String message, Throwable t) {
    Logger.error(tag, message, t);
  }

  public static void b(String tag, String message, Throwable t) {
    Logger.error(tag, message, t);
  }
}
