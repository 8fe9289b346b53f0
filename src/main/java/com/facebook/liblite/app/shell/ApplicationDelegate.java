/*
 * The lifecycle callbacks an ApplicationShell forwards; each is called after the Application's own
 * handling, except onTerminate, which runs before it.
 */
package com.facebook.liblite.app.shell;

import android.content.res.Configuration;

/**
 * The application's real work, run by an {@link ApplicationShell}. An implementation has a public
 * constructor taking the shell (an android.app.Application); the shell hands it each
 * Application lifecycle call.
 */
public interface ApplicationDelegate {

  void onCreate();

  void onConfigurationChanged(Configuration newConfig);

  void onLowMemory();

  void onTrimMemory(int level);

  void onTerminate();
}
