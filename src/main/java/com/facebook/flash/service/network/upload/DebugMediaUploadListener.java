/*
 * Logs a warning with the reason code and throwable when an upload pauses or fails; the start,
 * progress, success and completion callbacks log nothing and have no visible effect.
 */
package com.facebook.flash.service.network.upload;

import com.facebook.debug.log.Logger;

public class DebugMediaUploadListener implements MediaUploadProgressListener {
  private static final String TAG =
      DebugMediaUploadListener.class.getSimpleName();
  @Override
  public final void onStart() {

  }

  @Override
  public final void onProgress(float progress) {
    Float f = Float.valueOf(progress);

  }

  @Override
  public final void onPaused(int reason, Throwable th) {
    Logger.warn(TAG, th, "upload paused %s", reason);
  }

  @Override
  public final void onComplete() {

  }

  @Override
  public final void onSuccess(String[] params) {
    String s = params.toString();

  }

  @Override
  public final void onFailed(int reason, Throwable th) {
    Logger.warn(TAG, th, "upload failed %s", reason);

  }
}
