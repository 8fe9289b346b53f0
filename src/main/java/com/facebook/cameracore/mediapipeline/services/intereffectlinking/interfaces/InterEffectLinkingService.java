/*
 * Abstract service holding a native peer and a listener; subclasses report a failed move to a
 * target effect id along with an error message.
 */
package com.facebook.cameracore.mediapipeline.services.intereffectlinking.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

public abstract class InterEffectLinkingService {
  @DoNotStrip
  protected HybridData mHybridData;

  @DoNotStrip
  protected InterEffectLinkingListener mListener;

  @DoNotStrip
  public abstract void notifyGoToEffectFailed(String targetEffectId, String errorMsg);
}
