/*
 * Callbacks for an upload's lifecycle; pauses and failures carry an integer reason code and a
 * cause.
 */
package com.facebook.flash.service.network.upload;

public interface MediaUploadProgressListener {
  void onStart();

  void onProgress(float progress);

  void onPaused(int reason, Throwable th);

  void onSuccess(String[] params);

  void onComplete();

  void onFailed(int reason, Throwable th);
}
