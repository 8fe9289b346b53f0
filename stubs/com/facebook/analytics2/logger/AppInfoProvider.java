package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's source of the app's id, session and
 * version written into each event.
 */
public abstract class AppInfoProvider {
  public abstract String getAppId();

  public abstract String getSessionId();

  public abstract int getAppVersion();
}
