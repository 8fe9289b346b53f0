package com.facebook.flash.service.network.download;

/**
 * Pairs the download manager with how long a successful handle resolution waited, as measured by
 * the clock.
 */
final class ResolveSuccessTimer {
  final MediaDownloadManager manager;
  final long mWaitTime;

  ResolveSuccessTimer(MediaDownloadManager manager, long waitTime) {
    this.manager = manager;
    this.mWaitTime = waitTime;
  }
}
