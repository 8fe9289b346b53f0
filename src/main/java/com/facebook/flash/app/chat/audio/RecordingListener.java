package com.facebook.flash.app.chat.audio;

/**
 * Receives the outcome of a recording from VoiceOverlay.
 */
public interface RecordingListener {

  /**
   * will be called when the user finishes a recording successfully for can be sent
   *
   * @param path is the file path to the recording
   */
  void onRecordingFinished(String path);

  /**
   * will be called when the user triggers a cancelation of the ongoing recording
   */
  void onRecordingCancelled();
}
