/*
 * Holds one process-wide bounded list of timestamped entries and pushes each new entry to the
 * registered listeners. The entry list and the listener list are guarded separately.
 */
package com.facebook.flash.common;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-app debug log: the latest MAX_ENTRIES lines written through DebugLog and the other log
 * helpers of this package, for the debug log screen and overlay.
 */
public final class DebugLogger {
  private static final int MAX_ENTRIES = 500;
  private static final DebugLogger instance = new DebugLogger();

  private final Deque<LogEntry> entries = new ArrayDeque<LogEntry>();
  private final CopyOnWriteArrayList<LogListener> listeners =
      new CopyOnWriteArrayList<LogListener>();

  private DebugLogger() {
  }

  public static DebugLogger getInstance() {
    return instance;
  }

  public final void log(String tag, String message) {
    LogEntry entry = new LogEntry(Clock.now(), tag, message);
    synchronized (entries) {
      entries.addLast(entry);
      // Drops the oldest entry once the limit is passed; the 501st entry pushes out the first.
      if (entries.size() > MAX_ENTRIES) {
        entries.removeFirst();
      }
    }
    // Listeners run outside the entries lock; the copy-on-write list lets them be added or removed
    // while this loop runs.
    for (LogListener listener : listeners) {
      listener.onLogEntry(entry);
    }
  }

  public final LogEntry[] getEntries() {
    synchronized (entries) {
      // Returns a copy in oldest-first order, so callers can read it while logging continues.
      return entries.toArray(new LogEntry[entries.size()]);
    }
  }

  public final void clear() {
    synchronized (entries) {
      entries.clear();
    }
  }

  public final void addListener(LogListener listener) {
    // Adding the same listener twice has no effect, so it still gets each entry once.
    listeners.addIfAbsent(listener);
  }

  public final void removeListener(LogListener listener) {
    listeners.remove(listener);
  }
}
