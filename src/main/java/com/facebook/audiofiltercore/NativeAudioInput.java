/*
 * Base for audio inputs backed by a native peer that the subclass supplies. read, close and the
 * native reference all act on that peer, and the static block loads the library before any native
 * call.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;
import com.facebook.soloader.SoLoader;

@com.facebook.proguard.annotations.DoNotStrip
public abstract class NativeAudioInput implements AudioInput, AudioInputNative {
  static {
    SoLoader.loadLibrary("audiofiltercore");
  }

  @com.facebook.proguard.annotations.DoNotStrip
  private HybridData mHybridData;

  protected NativeAudioInput(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @Override
  public native long getAudioInputNativeReference();

  @Override
  public native int read(short[] buffer, int length);

  @Override
  public native void close();
}
