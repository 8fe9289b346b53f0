/*
 * Turns the lifecycle events of one DownloadState into status changes, persisted state and
 * logging. Each of the four lifecycle callbacks sets a status, then calls manager.updateState so
 * the stored row reflects it, then logs an analytics event keyed by the media handle's cache key.
 * Start, success and cancel also report to the manager's media logger. onProgress updates only the
 * byte count and the progress threshold.
 */
package com.facebook.flash.service.network.download;

import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.service.network.MediaHandle;
import com.google.common.collect.ImmutableMap;

final class DownloadStateNotifier {
  final MediaDownloadManager manager;
  private final DownloadState downloadState;
  /**
   * Fraction (0..1) reached at the last progress step that passed the 0.1 threshold.
   */
  private float lastReportedProgress;

  public DownloadStateNotifier(MediaDownloadManager manager, DownloadState state) {
    this.manager = manager;
    this.downloadState = state;
    this.lastReportedProgress = 0f;
  }

  public final void onStarted() {
    String.valueOf(this.downloadState.queueNumber);


    // Set before updateState so that the persisted row carries the new status; if the current
    // status is terminal, setStatus leaves it unchanged but the row is still written.
    this.downloadState.setStatus(2);
    this.manager.updateState(this.downloadState);


    if (this.downloadState.progressListener != null) {
      MediaDownloadProgressListener listener = this.downloadState.progressListener;
      MediaHandle mediaHandle = this.downloadState.mediaHandle;
    }
    // Every event derives the key the same way, so analytics and media logging for one download
    // share an id.
    final String cacheKey = MediaDownloadManager.toCacheKey(this.downloadState.mediaHandle.toUri());
    this.manager.analyticsLogger.logEvent(FlashEvents.FLASH_MEDIA_DOWNLOAD_STARTED,
        ImmutableMap.<String, String>builder()
            .put("id", cacheKey)
            .build());
    // Counts this start as an attempt for the cache key.
    this.manager.mediaLogger.recordAttempt(cacheKey);
  }

  public final void onProgress(long bytesDownloaded, long bytesTotal) {
    float fract = -1;
    // With an unknown or zero total, the fraction stays -1 and no threshold check happens.
    if (bytesTotal > 0) {
      fract = (float) bytesDownloaded / (float) bytesTotal;
      // Advances only on jumps of more than 0.1: for a 1000-byte file, 150 bytes moves it to 0.15,
      // and 240 bytes (0.24) then does not move it.
      if (fract - this.lastReportedProgress > 0.1) {
        Object[] progressArgs = {100f * fract, this.downloadState.queueNumber};
        this.lastReportedProgress = fract;
      }
    }

    // The downloaded byte count is stored and persisted on every call, whatever the threshold.
    this.downloadState.downloadedBytes = bytesDownloaded;
    this.manager.updateState(this.downloadState);


    if (fract >= 0) {
      if (this.downloadState.progressListener != null) {
        MediaDownloadProgressListener listener = this.downloadState.progressListener;
        MediaHandle mediaHandle = this.downloadState.mediaHandle;
      }
    }
  }

  public final void onFailed(@Downloads.DownloadStatusReason int reason) {
    String.valueOf(reason);

    // Status 4 is not terminal, so a failed download can later move back to 1 or 2.
    this.downloadState.setStatus(4);
    this.manager.updateState(this.downloadState);


    if (this.downloadState.progressListener != null) {
      MediaDownloadProgressListener listener = this.downloadState.progressListener;
      MediaHandle mediaHandle = this.downloadState.mediaHandle;
    }
    final String cacheKey = MediaDownloadManager.toCacheKey(this.downloadState.mediaHandle.toUri());
    // Unlike the other outcomes, a failure is not passed to the media logger.
    this.manager.analyticsLogger.logEvent(FlashEvents.FLASH_MEDIA_DOWNLOAD_FAILED,
        ImmutableMap.<String, String>builder()
            .put("id", cacheKey)
            .build());

  }

  public final void onSucceeded() {


    this.downloadState.setStatus(32);
    this.manager.updateState(this.downloadState);


    if (this.downloadState.progressListener != null) {
      MediaDownloadProgressListener listener = this.downloadState.progressListener;
      MediaHandle mediaHandle = this.downloadState.mediaHandle;
    }
    final String cacheKey = MediaDownloadManager.toCacheKey(this.downloadState.mediaHandle.toUri());
    this.manager.analyticsLogger.logEvent(FlashEvents.FLASH_MEDIA_DOWNLOAD_COMPLETED,
        ImmutableMap.<String, String>builder()
            .put("id", cacheKey)
            .build());
    // Success records the final downloaded byte count.
    this.manager.mediaLogger.markSucceeded(cacheKey, this.downloadState.downloadedBytes);


  }

  public final void onCancelled() {
    String.valueOf(this.downloadState.downloadedBytes / 1024);

    // Status 8 is terminal, so later setStatus calls on this state change nothing.
    this.downloadState.setStatus(8);
    this.manager.updateState(this.downloadState);


    if (this.downloadState.progressListener != null) {
      MediaDownloadProgressListener listener = this.downloadState.progressListener;
      MediaHandle mediaHandle = this.downloadState.mediaHandle;
    }
    final String cacheKey = MediaDownloadManager.toCacheKey(this.downloadState.mediaHandle.toUri());
    this.manager.analyticsLogger.logEvent(FlashEvents.FLASH_MEDIA_DOWNLOAD_CANCELED,
        ImmutableMap.<String, String>builder()
            .put("id", cacheKey)
            .build());
    // Records how many bytes had arrived before the abort.
    this.manager.mediaLogger.markAborted(cacheKey, this.downloadState.downloadedBytes);

  }
}
