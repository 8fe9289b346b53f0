/*
 * Base for sample transforms running in native code, where isActive, processSamples and the native
 * reference all go to the subclass-supplied peer. SimpleTransformInputFilter and
 * SimpleTransformOutputFilter use that reference to wrap the transform natively instead of passing
 * it as a Java object.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;
import com.facebook.soloader.SoLoader;

@com.facebook.proguard.annotations.DoNotStrip
public abstract class NativeSimpleAudioTransform implements SimpleAudioTransform,
    SimpleAudioTransformNative {
  static {
    SoLoader.loadLibrary("audiofiltercore");
  }

  @com.facebook.proguard.annotations.DoNotStrip
  private HybridData mHybridData;

  protected NativeSimpleAudioTransform(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @Override
  public native long getSimpleAudioTransformNativeReference();

  @Override
  public native boolean isActive();

  @Override
  public native void processSamples(short[] samples, short[] target, int sampleRate);
}
