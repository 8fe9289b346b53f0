/*
 * Saves newly enqueued upload states on a background thread, then hands each one to the manager's
 * upload executor. For each state, in order, it inserts a row, logs the upload as queued, and then
 * either fails the state's response future or starts an UploadTask.
 */
package com.facebook.flash.service.network;

final class MediaUploadInsertTask implements Runnable {
  final MediaUploadManager manager;
  final MediaUploadManager$MediaUploadRequest$UploadState[] states;

  MediaUploadInsertTask(MediaUploadManager manager, MediaUploadManager$MediaUploadRequest$UploadState[] states) {
    this.manager = manager;
    this.states = states;
  }

  @Override
  public final void run() {
    for (int i = 0; i < states.length; i++) {
      MediaUploadManager$MediaUploadRequest$UploadState state = states[i];
      state.id = manager.insertUpload(state);
      manager.analytics.logUploadQueued(
          MediaUploadManager.fileKey(state.localFilepath),
          state.mediaType,
          state.channels,
          state.totalSizeBytes);
      // A negative id means the insert failed, since SQLiteDatabase.insert returns -1 on error.
      // The upload is then never started, and anyone waiting on its future gets the exception.
      if (state.id < 0) {
        manager.getUploadResponse(state.queueNumber)
            .setException(new IllegalStateException("Error inserting state"));
        manager.analytics.logUploadAbandoned(
            MediaUploadManager.fileKey(state.localFilepath),
            state.uploadedBytes);
      } else {
        manager.executor.execute(new UploadTask(manager, state));
      }
    }
  }
}
