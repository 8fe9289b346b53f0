/*
 * Base for audio outputs backed by a native peer that the subclass supplies. write, flush and
 * getAudioOutputNativeReference all operate on that peer, and the static block loads the native
 * library before first use.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;
import com.facebook.soloader.SoLoader;

@com.facebook.proguard.annotations.DoNotStrip
public abstract class NativeAudioOutput implements AudioOutput, AudioOutputNative {
  static {
    SoLoader.loadLibrary("audiofiltercore");
  }

  @com.facebook.proguard.annotations.DoNotStrip
  private HybridData mHybridData;

  protected NativeAudioOutput(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @Override
  public native long getAudioOutputNativeReference();

  @Override
  public native void write(short[] data, int length);

  @Override
  public native void flush();
}
