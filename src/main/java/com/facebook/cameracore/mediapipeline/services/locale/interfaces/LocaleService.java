package com.facebook.cameracore.mediapipeline.services.locale.interfaces;

import com.facebook.a.a.a_2;
import com.facebook.jni.HybridData;

/**
 * The native peer is supplied at construction and kept privately.
 */
public abstract class LocaleService {
  public LocaleService(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @a_2
  public abstract void updateFromCurrentLocale();

  @a_2
  private HybridData mHybridData;
}
