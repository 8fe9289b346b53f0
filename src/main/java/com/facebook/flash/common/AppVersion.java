/*
 * Gives the installed version code by asking a BuildInfo built over the context, which looks the
 * package up on each call.
 */
package com.facebook.flash.common;

import android.content.Context;

/**
 * The installed version of the app.
 */
public class AppVersion {
  private final BuildInfo buildInfo;

  public AppVersion(Context context) {
    this.buildInfo = new BuildInfo(context);
  }

  public final int getVersionCode() {
    return buildInfo.getVersionCode();
  }
}
