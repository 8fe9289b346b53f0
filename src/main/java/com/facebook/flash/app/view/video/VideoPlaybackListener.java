package com.facebook.flash.app.view.video;

/**
 * Listener for this video player.
 */
public interface VideoPlaybackListener {

  /**
   * The video is ready to be played.
   */
  void onVideoReady();

  /**
   * An error occurred with the video player.
   */
  void onVideoError();
}
