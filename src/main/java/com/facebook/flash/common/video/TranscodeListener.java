/*
 * Receiver of a transcode task's progress fraction, output path and errors.
 */
package com.facebook.flash.common.video;

public interface TranscodeListener {
  void onStart();
  void onProgress(float progress);
  void onSuccess(String filePath);
  void onError(Throwable throwable);
}
