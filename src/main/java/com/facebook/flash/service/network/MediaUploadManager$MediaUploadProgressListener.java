package com.facebook.flash.service.network;

/**
 * Listener which is notified on each new progress update.
 */
public interface MediaUploadManager$MediaUploadProgressListener {
  /**
   * Callbacks for one upload. The listener may be null for restored uploads.
   */
  void onStart();
  void onProgress(float progress);
  void onSuccess();
  void onFailure();
  void onCancel();
}
