/*
 * Lazily creates one holder and its CameraConfig on the first getInstance call. That call must run
 * on the main thread, or it throws IllegalStateException.
 */
package com.facebook.cameracore.settings;

import android.content.Context;
import android.os.Looper;

public final class CameraCoreHolder {
  private static CameraCoreHolder instance;
  private static CameraConfig config;
  private static final EmptyCallback emptyCallback = new EmptyCallback(){};
  private CameraCoreHolder(){}

  public static CameraCoreHolder getInstance(Context context) {
    if(Looper.getMainLooper().getThread() != Thread.currentThread()) {
      throw new IllegalStateException("API not called on UI Thread");
    }
    else {
      if(instance == null) {
        instance = new CameraCoreHolder();
        // Only the first caller's context shapes the config; contexts passed in later calls are
        // ignored.
        config = CameraConfigFactory.createConfig(context);
      }

      return instance;
    }
  }

  public final synchronized CameraConfig getConfig() {
    return config;
  }
}
