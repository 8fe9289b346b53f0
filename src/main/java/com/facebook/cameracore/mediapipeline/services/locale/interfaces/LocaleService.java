/*
 * Abstract service that keeps the native peer given at construction; subclasses refresh their
 * state through updateFromCurrentLocale.
 */
package com.facebook.cameracore.mediapipeline.services.locale.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

public abstract class LocaleService {
  public LocaleService(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @DoNotStrip
  public abstract void updateFromCurrentLocale();

  @DoNotStrip
  private HybridData mHybridData;
}
