package com.facebook.cameracore.mediapipeline.services.audio.interfaces;

import com.facebook.a.a.a_2;

/**
 * Receives audio frames. The frame is passed together with a separate length.
 */
@a_2
public abstract class AudioRenderCallback {
  @a_2
  public abstract void onSamplesReady(byte[] pcm16AudioFrame, int length);
}
