/*
 * Turns the uploader's listener events for one upload into the outcome of a single SettableFuture.
 * Failure and cancellation remove the upload id from the uploader's shared pendingUploads map and
 * then fail the future. Completion parses the JSON response body into a list of media handles.
 * Start and progress events are ignored, so the future is set only from the three terminal
 * callbacks.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.debug.log.Logger;
import com.facebook.flash.app.media.upload.network.ResumableUploadPostResult;
import com.facebook.uploader.UploadException;
import com.facebook.uploader.UploadListener;
import com.facebook.uploader.UploadResponse;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

/* package */ final class MediaUploadCallback implements UploadListener {
  final FlashMediaUploader uploader;
  private final String uploadId;
  private final File file;
  private final SettableFuture<MediaUploaderResult> future;

  public MediaUploadCallback(
      FlashMediaUploader uploader,
      String uploadId,
      File file,
      SettableFuture<MediaUploaderResult> future) {
    this.uploader = uploader;
    this.uploadId = uploadId;
    this.file = file;
    this.future = future;
  }

  @Override
  public final void onStart() {
    // Do nothing
  }

  @Override
  public final void onProgress(float portion) {
    // Do nothing
  }

  @Override
  public final void onFailure(UploadException exception) {
    uploader.pendingUploads.remove(uploadId);
    future.setException(exception);
  }

  @Override
  public final void onCancellation() {
    uploader.pendingUploads.remove(uploadId);
    // Cancellation is reported as a failure, so anyone waiting on the future gets a
    // CancellationException rather than a value.
    future.setException(new CancellationException("fb uploader was cancelled"));
  }

  @Override
  public final void onCompletion(UploadResponse response) {
    try {
      final ResumableUploadPostResult result =
        uploader.objectMapper.readValue(response.body, ResumableUploadPostResult.class);

      // The mediaIds string is comma separated: "11,22" yields the handles ["11", "22"], and a
      // value with no comma yields a one-element list.
      List<String> mediaHandles = Arrays.asList(result.getMediaIds().split(","));

      future.set(new MediaUploaderResult(uploadId, file, mediaHandles));

    } catch (IOException jsonerr) {
      // If parsing fails, the future fails with the parse error.
      Logger.warn(FlashMediaUploader.logTag, "upload failed to parse response", jsonerr);
      future.setException(jsonerr);
    }
  }
}
