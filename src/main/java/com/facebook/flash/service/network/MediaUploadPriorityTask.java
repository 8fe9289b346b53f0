/*
 * Background task that saves changed upload priorities. It first updates each state's row, then
 * passes all the states to the executor's work queue through onPrioritiesChanged.
 */
package com.facebook.flash.service.network;

import java.util.List;

final class MediaUploadPriorityTask implements Runnable {
  final MediaUploadManager manager;
  final List<MediaUploadManager$MediaUploadRequest$UploadState> uploads;

  MediaUploadPriorityTask(MediaUploadManager manager,
      List<MediaUploadManager$MediaUploadRequest$UploadState> uploads) {
    this.manager = manager;
    this.uploads = uploads;
  }

  @Override
  public final void run() {
    for (MediaUploadManager$MediaUploadRequest$UploadState uploadState : uploads) {
      manager.updateUpload(uploadState);
    }
    manager.updater.onPrioritiesChanged(
        uploads.toArray(new MediaUploadManager$MediaUploadRequest$UploadState[0]));
  }
}
