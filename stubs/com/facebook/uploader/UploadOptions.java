package com.facebook.uploader;

/**
 * Part of a small replacement for the outside media uploader library: the options of an upload.
 * The app uses the defaults, which this replacement has no others than.
 */
public final class UploadOptions {
  public UploadOptions() {
  }
}
