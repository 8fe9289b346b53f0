package com.facebook.flash.app.chat.audio;

import com.facebook.flash.common.ResponseCallback;

/**
 * Callback implementation that starts playing audio when it is ready.
 *
 */
final class PlayAudioCallback extends ResponseCallback {

  /**
   * The player that plays the path once the fetch succeeds.
   */
  final AudioPlayer player;

  PlayAudioCallback(AudioPlayer player) {
    this.player = player;
  }

  @Override
  public final void onSuccess(Object content) {
    // The content passed on success is expected to be a String path.
    onPathReady((String) content);
  }

  private void onPathReady(String path) {
    player.startPlayback(path);
  }

  @Override
  protected final void onFailure(Throwable error) {
    // Failures are ignored; nothing is played.
  }
}
