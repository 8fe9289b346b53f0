/*
 * Base for background transcode tasks: it holds the source path, optional thumbnail, output path
 * and video-only flag, and relays the task's result, failure, cancellation and progress callbacks
 * to a TranscodeListener. The listener is held through a WeakReference, so each relay first checks
 * that it is still reachable and drops the event if it has been collected.
 */
package com.facebook.flash.common.video;

import android.graphics.Bitmap;
import android.view.View;

import com.facebook.debug.log.Logger;
import com.facebook.flash.app.concurrent.ViewAsyncTask;

import java.lang.ref.WeakReference;

public abstract class TranscodeTask extends ViewAsyncTask {
  protected String sourcePath;
  protected final Bitmap thumbnail;
  protected String outputPath;
  protected final boolean videoOnly;
  protected WeakReference<TranscodeListener> listener;

  @Override
  protected final void onSuccess() {
    notifyCancelled();
  }

  public TranscodeTask(
      View view,
      String sourcePath,
      Bitmap thumbnail,
      String outputPath,
      boolean videoOnly,
      TranscodeListener listener) {
    super(view);
    this.sourcePath = sourcePath;
    this.thumbnail = thumbnail;
    this.outputPath = outputPath;
    this.videoOnly = videoOnly;
    this.listener = new WeakReference<>(listener);
  }

  private void notifyCancelled() {
    TranscodeListener transcodeListener = listener.get();
    if (transcodeListener != null) {
      transcodeListener.onSuccess(outputPath);
    }
  }

  /**
   * Failures are logged before the listener sees them, so the error is recorded even when the
   * listener has gone.
   */
  @Override
  protected final void onFailure(Throwable throwable) {
    Logger.error(TranscodeTask.class, "Video preparation failed: ", throwable);
    TranscodeListener transcodeListener = listener.get();
    if (transcodeListener != null) {
      transcodeListener.onError(throwable);
    }
  }

  @Override
  protected final void onCancelled() {
    TranscodeListener transcodeListener = listener.get();
    if (transcodeListener != null) {
      transcodeListener.onStart();
    }
  }

  @Override
  protected final void onProgress(Object data) {
    notifyProgress((Float) data);
  }

  private void notifyProgress(Float data) {
    TranscodeListener transcodeListener = listener.get();
    if (transcodeListener != null) {
      transcodeListener.onProgress(data);
    }
  }

}
