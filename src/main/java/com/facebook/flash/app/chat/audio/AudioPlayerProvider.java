/*
 * Builds a new AudioPlayer per get call from the AudioModule helpers, with this provider as the
 * injector; the singleton scope decides reuse.
 */
package com.facebook.flash.app.chat.audio;

import com.facebook.inject.AutoProvider;

public final class AudioPlayerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return create();
  }

  private AudioPlayer create() {
    return new AudioPlayer(
        AudioModule.provideDownloadCoordinator(this),
        AudioModule.provideStorage(this),
        AudioModule.provideContext(this));
  }

}
