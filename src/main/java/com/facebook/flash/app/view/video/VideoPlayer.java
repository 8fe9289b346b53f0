package com.facebook.flash.app.view.video;

import android.view.View;

/**
 * Interface for providing video playback control.
 */
public interface VideoPlayer {

  /**
   * Set a listener to receive callbacks.
   */
  public void setListener(VideoPlaybackListener listener);

  /**
   * Load the video at the specified file path. If autoPlay is true, begin playback.
   */
  public void playVideo(String filePath, boolean autoPlay);

  /**
   * Halt playback. Does not release resources, so the video view may
   * be re-used later.
   */
  public void pause();

  /**
   * Resume playback. Use this only to unpause a previously active player.
   * To start playback for the first time, call playVideo.
   */
  public void resume();

  /**
   * Reset video to starting position.
   */
  public void resetToStart();

  /**
   * Release any resources used by the player. This instance can no longer be
   * used after this method is called.
   */
  public void destroy();

  /**
   * Mute media volume. This should silence any video or music playback, but
   * not audio notifications.
   */
  public void mute();

  /**
   * Unmute media volume.
   */
  public void unmute();

  /**
   * Return duration of the current video, in milliseconds.
   */
  public int getDuration();

  /**
   * Returns the view that shows the video, so callers can add it to a layout.
   */
  public View getView();
}
