/*
 * Native input that can also restart and report elapsed time through the same peer. AudioLoop uses
 * its restartable reference to link it natively.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;

@com.facebook.proguard.annotations.DoNotStrip
public abstract class NativeRestartableAudioInput extends NativeAudioInput
  implements RestartableAudioInput, RestartableAudioInputNative {

  protected NativeRestartableAudioInput(HybridData hybridData) {
    super(hybridData);
  }

  @Override
  public native long getRestartableAudioInputNativeReference();

  @Override
  public native double getTimeElapsed();

  @Override
  public native void restart();
}
