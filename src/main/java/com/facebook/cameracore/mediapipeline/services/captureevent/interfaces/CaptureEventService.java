package com.facebook.cameracore.mediapipeline.services.captureevent.interfaces;

import com.facebook.a.a.a_2;
import com.facebook.jni.HybridData;

/**
 * Holds only its native peer. The peer is supplied by whoever constructs it.
 */
public abstract class CaptureEventService {
  public CaptureEventService(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @a_2
  private HybridData mHybridData;
}
