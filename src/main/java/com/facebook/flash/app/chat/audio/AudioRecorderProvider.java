/*
 * Returns a new, unconfigured AudioRecorder on each get call.
 */
package com.facebook.flash.app.chat.audio;

import com.facebook.inject.AutoProvider;

public final class AudioRecorderProvider extends AutoProvider {

  @Override
  public final Object get() {
    return create();
  }

  private static AudioRecorder create() {
    return new AudioRecorder();
  }

}
