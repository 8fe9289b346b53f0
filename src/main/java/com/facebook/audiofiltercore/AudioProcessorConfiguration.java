/*
 * Java handle to a native processor configuration whose getName reads from the object behind
 * mHybridData. Its constructor is private, so no outside Java caller can build one.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;
import com.facebook.soloader.SoLoader;

@com.facebook.proguard.annotations.DoNotStrip
public class AudioProcessorConfiguration {
  static {
    SoLoader.loadLibrary("audiofiltercore");
  }

  @com.facebook.proguard.annotations.DoNotStrip
  private final HybridData mHybridData;

  @com.facebook.proguard.annotations.DoNotStrip
  private AudioProcessorConfiguration(HybridData hybridData) {
    mHybridData = hybridData;
  }

  public native String getName();
}
