package com.facebook.flash.app.chat.audio;

/**
 * Receives playback start and completion for one audio message.
 */
public interface PlaybackListener {

  /**
   * Notifies listener that an audio message has started playbeck.
   */
  void onPlaybackStarted();

  /**
   * notifies listener that an audio message has completed.
   */
  void onPlaybackCompleted();
}
