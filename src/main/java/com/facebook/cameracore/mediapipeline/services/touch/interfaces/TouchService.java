/*
 * Base for touch services backed by an fbjni HybridData, which the subclass creates and passes to
 * the constructor.
 */
package com.facebook.cameracore.mediapipeline.services.touch.interfaces;

import com.facebook.jni.HybridData;
import com.facebook.proguard.annotations.DoNotStrip;

/**
 * Touch service whose native peer is supplied by the subclass at construction.
 */
public abstract class TouchService {
  /**
   * Annotated so the shrinker keeps the field, which native code looks up by name.
   */
  @DoNotStrip
  protected final HybridData mHybridData;

  public TouchService(HybridData hybridData) {
    mHybridData = hybridData;
  }
}
