/*
 * Wraps a SimpleAudioTransform as an input filter. The static factory takes the native path when
 * the transform exposes a native reference and otherwise passes the Java object, and the public
 * constructor then connects the source.
 */
package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;

@com.facebook.proguard.annotations.DoNotStrip
public class SimpleTransformInputFilter extends NativeAudioInputFilter {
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

  public SimpleTransformInputFilter(
      SimpleAudioTransform transform,
      AudioInput input) {
    // The factory has to run inside super(...), so the native peer exists before setInput uses it.
    this(transform);
    setInput(input);
  }

  private SimpleTransformInputFilter(
      SimpleAudioTransform transform) {
    super(createHybridData(transform));
  }

  private static native HybridData initHybridJava(SimpleAudioTransform transform);

  private static native HybridData initHybridNative(long reference);
}
