/*
 * Supplies a MediaPlayer from SystemServiceLocator.createMediaPlayer on every get; no context is
 * passed, so the helper is static.
 */
package com.facebook.common.systemservice;

import android.media.MediaPlayer;

import com.facebook.inject.AutoProvider;

public final class MediaPlayerProvider extends AutoProvider<MediaPlayer> {

  private static MediaPlayer createMediaPlayer() {
    return SystemServiceLocator.createMediaPlayer();
  }

  @Override
  public final MediaPlayer get() {
    return createMediaPlayer();
  }
}
