/*
 * Abstract service that takes effect arguments as a JSON string and a deeplink texture map, and
 * keeps the native peer passed to its constructor.
 */
package com.facebook.cameracore.mediapipeline.services.camerashare.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

import java.util.Map;

public abstract class CameraShareService {
  public CameraShareService(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @DoNotStrip
  public abstract void setEffectArgumentsJSON(String argumentsJSON);

  @DoNotStrip
  public abstract void setDeeplinkTextureMap(Map<String, String> inputJSON);

  /**
   * Set only by the constructor; the annotation keeps it from being stripped.
   */
  @DoNotStrip
  private HybridData mHybridData;
}
