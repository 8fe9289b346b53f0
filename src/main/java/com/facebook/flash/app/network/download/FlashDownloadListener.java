/*
 * Turns FileDownloader lifecycle callbacks into results on FlashDownloadTask futures and into
 * analytics events. Every callback first goes through asDownloadTask, so a task of any other type
 * fails with IllegalArgumentException. On completion the downloaded file is copied into the
 * DownloadDiskCacheManager under the task identifier. The temporary file is then deleted, the task
 * future succeeds with null, and MediaDownloadDuplicateDetector counts the success. The pause,
 * error and warn callbacks fail the task future instead.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.liblite.io.stream.Streams;
import com.facebook.debug.log.Logger;
import com.google.common.base.Preconditions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Download listener that handles the result of a download task.
 */
public class FlashDownloadListener extends FileDownloadListener {
  private static final String TAG = FlashDownloadListener.class.getSimpleName();
  private final DownloadDiskCacheManager diskCacheManager;
  private final DownloadAnalyticsLogger analyticsLogger;
  private final MediaDownloadDuplicateDetector duplicateDetector;

  public FlashDownloadListener(
      DownloadDiskCacheManager diskCacheManager,
      DownloadAnalyticsLogger analyticsLogger,
      MediaDownloadDuplicateDetector duplicateDetector) {
    this.diskCacheManager = diskCacheManager;
    this.analyticsLogger = analyticsLogger;
    this.duplicateDetector = duplicateDetector;
  }

  @Override
  protected final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    FlashDownloadTask downloadTask = asDownloadTask(task);
    // Only the queued event is logged here; the started, blockComplete, progress and connected
    // callbacks below log nothing.
    analyticsLogger.logTaskEvent(FlashEvents.FLASH_ANDROID_DOWNLOAD_TASK_QUEUED, downloadTask);
  }

  @Override
  protected final void started(BaseDownloadTask task) {
    // Ensures the task is a FlashDownloadTask.
    asDownloadTask(task);
  }

  @Override
  protected final void blockComplete(BaseDownloadTask task) {
    // Ensures the task is a FlashDownloadTask.
    asDownloadTask(task);
  }

  @Override
  protected final void progress(BaseDownloadTask task, int soFar, int total) {
    // Ensures the task is a FlashDownloadTask.
    asDownloadTask(task);
  }

  @Override
  protected final void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    // Ensures the task is a FlashDownloadTask.
    asDownloadTask(task);
  }

  @Override
  protected final void completed(BaseDownloadTask task) {
    FlashDownloadTask downloadTask = asDownloadTask(task);

    // Logged before the file is cached, so this event also shows up for downloads whose caching
    // then fails.
    analyticsLogger.logTaskEvent(FlashEvents.FLASH_ANDROID_DOWNLOAD_TASK_COMPLETED, downloadTask);

    FileInputStream fis = null;
    try {
      // task.getPath() is the save path that FlashDownloadTask set from its identifier.
      File cachedFile = new File(task.getPath());
      fis = new FileInputStream(cachedFile);
      // A missing file or a failed cache write goes to the IOException branch, and the temporary
      // file stays on disk because delete only runs after putContent returns.
      diskCacheManager.putContent(downloadTask.getIdentifier(), fis);
      cachedFile.delete();  // the file can be safely deleted after putting in disk cache
      // The future succeeds only once the content is in the disk cache. Only after that is the
      // success counted by the duplicate detector.
      downloadTask.setResult(null); // signals download task success
      analyticsLogger.logTaskEvent(FlashEvents.FLASH_ANDROID_DOWNLOAD_CONTENT_SAVED, downloadTask);
      duplicateDetector.recordSuccess(downloadTask.getIdentifier());
    } catch (IOException e) {
      // This fails the future and also pauses the task, but no failure analytics event is logged
      // on this path.
      downloadTask.setException(e);  // fails the download task
    } finally {
      // Runs on both success and failure, so the stream opened on the cached file is closed either
      // way.
      Streams.closeQuietly(fis);
    }
  }

  @Override
  protected final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    FlashDownloadTask downloadTask = asDownloadTask(task);
    downloadTask.onPaused();
    analyticsLogger.logTaskEvent(FlashEvents.FLASH_ANDROID_DOWNLOAD_TASK_PAUSED, downloadTask);
  }

  @Override
  protected final void error(BaseDownloadTask task, Throwable ex) {
    Logger.error(TAG, "Error during download", ex);

    FlashDownloadTask downloadTask = asDownloadTask(task);
    // setException fails the future and then pauses the task.
    downloadTask.setException(ex);
    analyticsLogger.logTaskFailure(FlashEvents.FLASH_ANDROID_DOWNLOAD_TASK_FAILED, downloadTask, ex);
  }

  @Override
  protected final void warn(BaseDownloadTask task) {
    FlashDownloadTask downloadTask = asDownloadTask(task);
    downloadTask.setException(new RuntimeException("Duplicate download tasks!"));
    analyticsLogger.logTaskEvent(FlashEvents.FLASH_ANDROID_DOWNLOAD_TASK_DUPLICATE_FOUND, downloadTask);
  }

  private static FlashDownloadTask asDownloadTask(BaseDownloadTask task) {
    // Throws IllegalArgumentException with this message for any other task type, including null,
    // since null is never an instance of anything.
    Preconditions.checkArgument(
        task instanceof FlashDownloadTask,
        "Expecting FlashDownloadTask!");
    return (FlashDownloadTask) task;
  }
}
