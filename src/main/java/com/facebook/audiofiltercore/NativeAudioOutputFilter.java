/*
 * Native output filter whose destination is set through setOutput. The instanceof check decides
 * the link: a destination exposing a native reference is connected by that reference, and any
 * other is passed as a Java object.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;

@com.facebook.proguard.annotations.DoNotStrip
public abstract class NativeAudioOutputFilter extends NativeAudioOutput
    implements AudioOutputFilter {

  protected NativeAudioOutputFilter(HybridData hybridData) {
    super(hybridData);
  }

  @Override
  public final void setOutput(AudioOutput input) {
    if (input instanceof AudioOutputNative) {
      setOutputNative(((AudioOutputNative)input).getAudioOutputNativeReference());
    } else {
      setOutputJava(input);
    }
  }

  private native void setOutputJava(AudioOutput output);

  private native void setOutputNative(long reference);
}
