package com.facebook.uploader;

/**
 * A small replacement for the outside media uploader library: sends a file with its request to
 * the upload server and reports the outcome to a listener.
 */
public interface Uploader {
  /**
   * Starts the upload and returns at once; the listener hears how it ends.
   */
  UploadJob upload(UploadFile file, UploadRequest request, UploadListener listener)
      throws UploadException;
}
