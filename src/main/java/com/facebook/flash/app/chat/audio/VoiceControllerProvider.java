/*
 * Builds a new VoiceController per get call, wired to the MediaUploader that AudioModule resolves
 * through this provider.
 */
package com.facebook.flash.app.chat.audio;

import com.facebook.inject.AutoProvider;

public final class VoiceControllerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return create();
  }

  private VoiceController create() {
    return new VoiceController(AudioModule.providePostCaptureSender(this));
  }

}
