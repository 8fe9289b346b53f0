/*
 * Runs one video-preparation task at a time on a background executor and reports its outcome to a
 * single listener. Callers set the source path, preview view, caching and listener, then call
 * startVideoPreparation. The task calls back through the TranscodeListener methods, which log
 * analytics, notify the listener by mode and clear task, so isPreparing turns false and a new
 * start is accepted. A separate integer bitmask, set by addState and tested by hasState, travels
 * alongside and is cleared on success, on error and by resetTask.
 */
package com.facebook.flash.app.postcapture;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.errors.ErrorLogger;
import com.facebook.flash.common.Clock;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.MediaSettings;
import com.facebook.flash.common.video.ImageUploadTask;
import com.facebook.flash.common.video.TranscodeListener;
import com.facebook.flash.common.video.TranscodeTask;
import com.facebook.flash.common.video.VideoTranscodeTask;
import com.facebook.inject.Injector2;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutorService;

/**
 * Class that handles preparing the video to send and maintains state about the underlying
 * VideoPreparationTask. Mode 1 prepares a video file, mode 2 prepares zipped video assets.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoStitchingStateManager implements TranscodeListener {

  private ExecutorService executor;
  private FlashAnalyticsLogger analytics;
  private VideoPreparationListener listener;
  private ErrorLogger errorLogger;
  /**
   * Bit flags combined with OR; 0 means no flag is set.
   */
  private int state = 0;
  /**
   * Non-null from a successful start until the task calls onSuccess, onError or onStart, or until
   * resetTask cancels it; it is what gates new starts.
   */
  private TranscodeTask task;
  /**
   * A value of 1 builds a video file and any other value builds a zip, but results reach the
   * listener only for 1 or 2.
   */
  private int mode;

  private String sourcePath;
  private View previewView;
  private String outputPath;
  private boolean allowCaching;
  /**
   * Read by the logging helpers to compute wait_time.
   */
  private long startTime;

  public VideoStitchingStateManager(
      @BackgroundExecutor ExecutorService executor,
      FlashAnalyticsLogger analytics,
      ErrorLogger errorLogger) {
    this.executor = executor;
    this.analytics = analytics;
    this.errorLogger = errorLogger;
  }

  /**
   * Builds an instance from the same three providers that VideoStitchingStateManagerProvider uses.
   */
  public static final VideoStitchingStateManager create(Injector2 injector) {
    return new VideoStitchingStateManager(PostCaptureModule2.provideUploadExecutor(injector),
        PostCaptureModule2.provideAnalytics(injector),
        PostCaptureModule2.provideStateTracker(injector));
  }

  public final void setListener(VideoPreparationListener listener) {
    this.listener = listener;
  }

  public final void setSourcePath(String sourcePath) {
    this.sourcePath = sourcePath;
  }

  public final void setAllowCaching(boolean allowCaching) {
    this.allowCaching = allowCaching;
  }

  public final void setPreviewView(View view) {
    previewView = view;
  }

  public final void resetTask() {
    if (task != null) {
      task.cancel();
      task = null;
    }
    // Clears the bitmask and any earlier output path as well as the task.
    state = 0;
    outputPath = null;
  }

  public final void addState(int state) {
    this.state |= state;
  }

  public final void clearState() {
    state = 0;
  }

  /**
   * Starts preparing the video on the executor. If a task has already been created,
   * this command is ignored.
   */
  public final void startVideoPreparation(int mode) {
    if (task == null) {
      this.mode = mode;
      try {
        if (mode == 1) {
          task = new VideoTranscodeTask(previewView, sourcePath,
                  MediaSettings.get(), FileStorage.newVideoPath("UPLOADER"),
                  allowCaching, this);
        } else {
          task = new ImageUploadTask(previewView, sourcePath,
                  MediaSettings.get(), FileStorage.newZipPath("UPLOADER"),
                  allowCaching, this);
        }
        executor.execute(task);
        analytics.logEvent(
                FlashEvents.FLASH_VIDEO_PREPARATION_STARTED,
                ImmutableMap.of(
                        "video_preparation_mode", Integer.toString(mode)));
        // With startTime 1000 and completion at 3500, the logged wait_time is 2500 in Clock units;
        // before any start it stays 0, so wait_time equals Clock.now().
        startTime = Clock.now();
      } catch (Exception e) {
        Logger.error("VideoStitchingStateManager", e, "startVideoPreparation");
        // A failure while building or submitting goes through onError, so the listener gets
        // onPreparationEnded and a failure callback but no onPreparationStarted.
        onError(e);
        return;
      }
      notifyStarted();
    }
  }

  public final boolean isPreparing() {
    return task != null;
  }

  private void notifyStarted() {
    if (listener != null) {
      listener.onPreparationStarted();
    }
  }

  private void notifyEnded() {
    if (listener != null) {
      listener.onPreparationEnded();
    }
  }

  @Override
  public final void onSuccess(String path) {
    logResult("success");
    // Stored before deliverResult, which reads outputPath; task is cleared last, so isPreparing is
    // still true inside the listener callbacks.
    this.outputPath = path;
    notifyEnded();
    deliverResult();
    task = null;
  }

  private void deliverResult() {
    if (listener != null) {
      if (mode == 1) {
        listener.onVideoReady(outputPath);
      } else if (mode == 2) {
        listener.onAltVideoReady(outputPath);
      }
    }
    // Every delivered result resets the bitmask, even when there is no listener.
    state = 0;
  }

  @Override
  public final void onError(Throwable errorCause) {
    errorLogger.logError("video_preparation", errorCause, buildLogParams());
    logResult("failure");
    notifyEnded();
    if (listener != null) {
      if (mode == 1) {
        listener.onFailure();
      } else if (mode == 2) {
        listener.onAltFailure();
      }
    }
    task = null;
    state = 0;
  }

  @Override
  public final void onStart() {
    // Handled like a cancellation: the listener is told preparation ended, a cancelled event is
    // logged and the task slot is freed, but the bitmask and outputPath stay as they were.
    notifyEnded();
    logEnd();
    task = null;
  }

  @Override
  public final void onProgress(float progress) {
    if (listener != null) {
      listener.onProgress(progress);
    }
  }

  private void logResult(String result) {
    analytics.logEvent(
        FlashEvents.FLASH_VIDEO_PREPARATION_ENDED,
        ImmutableMap.of(
            "video_preparation_mode", Integer.toString(mode),
            "wait_time", Long.toString(Clock.now() - startTime),
            "status", result));
  }

  private void logEnd() {
    analytics.logEvent(FlashEvents.FLASH_VIDEO_PREPARATION_CANCELLED, buildLogParams());
  }

  private ImmutableMap<String, String> buildLogParams() {
    return ImmutableMap.of("video_preparation_mode", Integer.toString(mode),
        "wait_time", Long.toString(Clock.now() - startTime));
  }

  public final void release() {
    notifyEnded();
    // Clears only bit 1 and leaves the other bits.
    state &= ~1;
  }

  public final boolean hasState(int state) {
    // True only if all requested bits are set: with state 3, hasState(1) and hasState(3) are true
    // and hasState(5) is false; hasState(0) is always true.
    return (this.state & state) == state;
  }
}
