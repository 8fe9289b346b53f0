/*
 * Native input filter whose source is set through setInput. A source exposing a native reference
 * is linked inside native code by that reference, and any other source is handed over as a Java
 * object for native code to call.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;

@com.facebook.proguard.annotations.DoNotStrip
public abstract class NativeAudioInputFilter extends NativeAudioInput
    implements AudioInputFilter {

  protected NativeAudioInputFilter(HybridData hybridData) {
    super(hybridData);
  }

  @Override
  public final void setInput(AudioInput input) {
    if (input instanceof AudioInputNative) {
      setInputNative(((AudioInputNative)input).getAudioInputNativeReference());
    } else {
      setInputJava(input);
    }
  }

  private native void setInputJava(AudioInput input);

  private native void setInputNative(long reference);
}
