package com.facebook.flash.app.chat.audio;

/**
 * callback interface for voice recording
 *
 */
public interface OverlayCallback {
  /**
   * Called once the recorder has started capturing audio.
   */
  public void onRecordingStarted();

  /**
   * Receives the path of the finished recording file.
   */
  public void onRecordingFinished(String recordingPath);
}
