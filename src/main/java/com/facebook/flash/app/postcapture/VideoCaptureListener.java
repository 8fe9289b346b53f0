/*
 * Listener for the post-capture video player. Readiness needs no action; a playback error shows
 * the capture-failure toast and closes the screen through finishScreen.
 */
package com.facebook.flash.app.postcapture;

import android.widget.Toast;

import com.facebook.StringResourceIds;
import com.facebook.flash.app.view.video.VideoPlaybackListener;

final class VideoCaptureListener implements VideoPlaybackListener {

  private final PostCaptureFragment fragment;

  VideoCaptureListener(PostCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onVideoReady() {
    // Nothing to do.
  }

  @Override
  public final void onVideoError() {
    Toast
        .makeText(
          this.fragment.getContext(),
          StringResourceIds.flash_capture_fail,
          Toast.LENGTH_LONG)
        .show();
    this.fragment.finishScreen();
  }
}
