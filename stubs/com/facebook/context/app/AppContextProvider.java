package com.facebook.context.app;

import android.app.ActivityThread;
import android.content.Context;

/**
 * A small replacement for the outside application-context holder: the running application's
 * context, for code that has none of its own; null before the application exists.
 */
public final class AppContextProvider {

  private AppContextProvider() {}

  public static Context getAppContext() {
    return ActivityThread.currentApplication();
  }
}
