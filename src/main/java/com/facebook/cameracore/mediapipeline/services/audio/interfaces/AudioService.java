/*
 * Abstract audio service whose native peer is held in mHybridData. Subclasses play and stop assets
 * by a custom id, set muting, take fed samples with a channel count, and hand rendered audio to an
 * AudioRenderCallback. reset and release are left to subclasses.
 */
package com.facebook.cameracore.mediapipeline.services.audio.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

@DoNotStrip
public abstract class AudioService {
  @DoNotStrip protected HybridData mHybridData;

  public abstract void setCurrentAssetDirectory(String pathBytes);

  @DoNotStrip
  public abstract void play(
      String assetUri, String customId, boolean loop, boolean prefetch, float volume, boolean muted);

  @DoNotStrip
  public abstract void stop(String customId);

  public abstract void setMuted(int v, boolean muted);

  public abstract void setRenderCallback(AudioRenderCallback cb);

  public abstract void feedSamples(byte[] samples, int length, int channelCount);

  public abstract void reset();

  public abstract void release();
}
