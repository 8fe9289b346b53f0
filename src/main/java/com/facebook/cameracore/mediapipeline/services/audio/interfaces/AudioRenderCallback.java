/*
 * Callback that receives each rendered PCM16 audio frame together with a length.
 */
package com.facebook.cameracore.mediapipeline.services.audio.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public abstract class AudioRenderCallback {
  @DoNotStrip
  public abstract void onSamplesReady(byte[] pcm16AudioFrame, int length);
}
