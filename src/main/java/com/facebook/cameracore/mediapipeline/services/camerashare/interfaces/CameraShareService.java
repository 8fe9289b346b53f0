package com.facebook.cameracore.mediapipeline.services.camerashare.interfaces;

import com.facebook.a.a.a_2;
import com.facebook.jni.HybridData;

import java.util.Map;

/**
 * The native peer is supplied at construction and kept privately.
 */
public abstract class CameraShareService {
  public CameraShareService(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @a_2
  public abstract void setEffectArgumentsJSON(String argumentsJSON);

  /**
   * Despite the parameter name, this takes a string map, not a JSON string.
   */
  @a_2
  public abstract void setDeeplinkTextureMap(Map<String, String> inputJSON);

  @a_2
  private HybridData mHybridData;
}
