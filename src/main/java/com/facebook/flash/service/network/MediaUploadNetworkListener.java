/*
 * On every network change, restarts stored pending uploads through buildCurrentResponses when
 * pauseReason(null) returns 0. Passing null skips the wifi rule, so only connectivity counts, and
 * restored states get no listener.
 */
package com.facebook.flash.service.network;

import com.facebook.flash.common.DebugLog;

final class MediaUploadNetworkListener implements NetworkState$Listener {
  final MediaUploadManager manager;

  MediaUploadNetworkListener(MediaUploadManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onNetworkStateChanged() {
    int reason = MediaUploadManager.pauseReason(null);
    if (reason == 0) {
      manager.buildCurrentResponses(null);
    }
    DebugLog.log(MediaUploadManager.TAG, "Network state changed, PAUSED reason %d", reason);
  }
}
