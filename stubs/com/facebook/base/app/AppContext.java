package com.facebook.base.app;

import android.app.ActivityThread;
import android.app.Application;

/**
 * A small replacement for the outside application holder: gives the running Application (also
 * the application Context) to code that has none of its own.
 */
public final class AppContext {

  private AppContext() {}

  /** The running application, as the process's ActivityThread knows it; null before it exists. */
  public static Application get() {
    return ActivityThread.currentApplication();
  }
}
