/*
 * Supplies the AudioManager by resolving a Context through this provider and asking it for the
 * audio service.
 */
package com.facebook.common.systemservice;

import android.media.AudioManager;

import com.facebook.inject.AutoProvider;

public final class AudioManagerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private AudioManager provide() {
    return SystemServiceLocator.getAudioManager(
        SystemServiceLocator.getContext(this)
    );
  }
}
