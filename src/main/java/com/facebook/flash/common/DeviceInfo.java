/*
 * Gathers this device's values for other code: the id from DeviceIdentity and the version name
 * from a BuildInfo made for the context.
 */
package com.facebook.flash.common;

import android.content.Context;

/**
 * This device and this install: the device id and the app's version name.
 */
public class DeviceInfo {
  private final BuildInfo buildInfo;

  public DeviceInfo(Context context) {
    this.buildInfo = new BuildInfo(context);
  }

  public final String getDeviceId() {
    return DeviceIdentity.getDeviceId();
  }

  public final String getAppVersion() {
    return buildInfo.getVersionName();
  }
}
