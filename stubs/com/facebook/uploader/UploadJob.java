package com.facebook.uploader;

import java.util.concurrent.Future;

/**
 * Part of a small replacement for the outside media uploader library: a started upload.
 */
public final class UploadJob {
  final Future<?> future;

  UploadJob(Future<?> future) {
    this.future = future;
  }
}
