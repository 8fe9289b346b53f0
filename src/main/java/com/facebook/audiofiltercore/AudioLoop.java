/*
 * Builds the native peer for an input that wraps a RestartableAudioInput. An input with a native
 * reference is linked by that reference, and any other input is passed as a Java object.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;

@com.facebook.proguard.annotations.DoNotStrip
public class AudioLoop extends NativeAudioInput {

  /**
   * Static because it runs inside the super(...) call, before any instance state exists.
   */
  private static HybridData createHybridData(RestartableAudioInput input) {
    HybridData hybridData = null;
    if (input instanceof RestartableAudioInputNative) {
      hybridData = initHybridNative(((RestartableAudioInputNative)input)
        .getRestartableAudioInputNativeReference());
    } else {
      hybridData = initHybridJava(input);
    }
    return hybridData;
  }

  public AudioLoop(RestartableAudioInput input) {
    super(createHybridData(input));
  }

  private static native HybridData initHybridJava(RestartableAudioInput input);

  private static native HybridData initHybridNative(long reference);
}
