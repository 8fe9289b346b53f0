package com.facebook.uploader;

/**
 * Part of a small replacement for the outside media uploader library: hears how an upload goes.
 * Called on the uploader's own thread.
 */
public interface UploadListener {
  void onStart();

  /**
   * The part of the file sent so far, from 0 to 1.
   */
  void onProgress(float portion);

  void onFailure(UploadException exception);

  void onCancellation();

  void onCompletion(UploadResponse response);
}
