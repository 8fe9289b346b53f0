/*
 * Background task submitted by awaitInitialization. It runs initialize with no progress listener,
 * and the waiting caller wakes when it finishes.
 */
package com.facebook.flash.service.network;

final class MediaUploadStartTask implements Runnable {
  final MediaUploadManager manager;
  final MediaUploadManager$MediaUploadProgressListener listener;

  MediaUploadStartTask(MediaUploadManager manager) {
    this.manager = manager;
    this.listener = null;
  }

  @Override
  public final void run() {
    manager.initialize(listener);
  }
}
