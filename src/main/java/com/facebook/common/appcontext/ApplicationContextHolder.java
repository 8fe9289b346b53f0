package com.facebook.common.appcontext;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Gives the application context to code that has no context of its own.
 */
public final class ApplicationContextHolder {

  private ApplicationContextHolder() {}

  /**
   * The running application, as the process's ActivityThread knows it; null before the
   * application is created.
   */
  public static Context get() {
    return ActivityThread.currentApplication();
  }
}
