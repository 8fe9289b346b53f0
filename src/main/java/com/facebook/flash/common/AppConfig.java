/*
 * Reads the version code through BuildInfo on each call. The session id is a random UUID, fixed
 * when the object is built.
 */
package com.facebook.flash.common;

import android.content.Context;

import java.util.UUID;

/**
 * The app's version code and the id of this run of the app, made when the config is.
 */
public class AppConfig {
  private final BuildInfo buildInfo;
  private final String sessionId = UUID.randomUUID().toString();

  public AppConfig(Context context) {
    this.buildInfo = new BuildInfo(context);
  }

  public final int getAppVersion() {
    return buildInfo.getVersionCode();
  }

  public final String getSessionId() {
    return sessionId;
  }
}
