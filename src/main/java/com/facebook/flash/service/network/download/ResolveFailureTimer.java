/*
 * Pairs the download manager with how long a failed handle resolution waited, as measured by the
 * clock.
 */
package com.facebook.flash.service.network.download;

final class ResolveFailureTimer {
  final MediaDownloadManager manager;
  final long mWaitTime;

  ResolveFailureTimer(MediaDownloadManager manager, long waitTime) {
    this.manager = manager;
    this.mWaitTime = waitTime;
  }
}
