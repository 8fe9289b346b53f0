/*
 * Wraps a SimpleAudioTransform as an output filter, choosing the native init when the transform
 * has a native reference. AudioRenderCoordinator builds one around its source transform and points
 * it at the mixer, so samples written here are transformed before reaching the mixer.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;

@com.facebook.proguard.annotations.DoNotStrip
public class SimpleTransformOutputFilter extends NativeAudioOutputFilter {
  private static HybridData createHybridData(SimpleAudioTransform transform) {
    HybridData hybridData = null;
    if (transform instanceof SimpleAudioTransformNative) {
      hybridData = initHybridNative(((SimpleAudioTransformNative)transform)
        .getSimpleAudioTransformNativeReference());
    } else {
      hybridData = initHybridJava(transform);
    }
    return hybridData;
  }

  public SimpleTransformOutputFilter(
      SimpleAudioTransform transform) {
    super(createHybridData(transform));
  }

  private static native HybridData initHybridJava(SimpleAudioTransform transform);

  private static native HybridData initHybridNative(long reference);
}
