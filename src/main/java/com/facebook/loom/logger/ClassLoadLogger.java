/*
 * Numbers each class-load debug log line from one shared counter and hands that number back to the
 * caller.
 */
package com.facebook.loom.logger;

import com.facebook.debug.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Writes class-load trace entries.
 */
public final class ClassLoadLogger {

  private static final AtomicInteger nextEntryId = new AtomicInteger(1);

  private ClassLoadLogger() {}

  /** Logs that classObject was loaded; returns the id of the trace entry written. */
  public static int logClassLoad(int provider, Class<?> classObject, int flags) {
    // getAndIncrement gives each call a distinct id, starting at 1, even across threads.
    int id = nextEntryId.getAndIncrement();
    Logger.debug("Loom", "class load #%d (provider %d, flags %d): %s",
        id, provider, flags, classObject.getName());
    return id;
  }
}
