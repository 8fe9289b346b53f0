/*
 * Provider for the sound binding: each get builds a new SoundPlayer, and the binding's Singleton
 * scope does the caching.
 */
package com.facebook.flash.app.sound;

import com.facebook.inject.AutoProvider;

public final class SoundPlayerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createSoundPlayer();
  }

  private SoundPlayer createSoundPlayer() {
    return new SoundPlayer(SoundModule.provideContext(this));
  }
}
