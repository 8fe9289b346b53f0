package com.facebook.cameracore.mediapipeline.services.intereffectlinking.interfaces;

import com.facebook.jni.HybridData;

/**
 * Holds its native peer and a listener for subclasses to set.
 */
public abstract class InterEffectLinkingService {
  @com.facebook.a.a.a_2
  protected HybridData mHybridData;

  @com.facebook.a.a.a_2
  protected InterEffectLinkingListener mListener;

  /**
   * Reports that going to targetEffectId failed, with errorMsg as the reason.
   */
  @com.facebook.a.a.a_2
  public abstract void notifyGoToEffectFailed(String targetEffectId, String errorMsg);
}
