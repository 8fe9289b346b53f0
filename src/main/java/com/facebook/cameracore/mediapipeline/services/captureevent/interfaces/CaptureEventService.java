/*
 * Abstract service whose only state is the native peer given to its constructor, held in a private
 * field kept from stripping.
 */
package com.facebook.cameracore.mediapipeline.services.captureevent.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

public abstract class CaptureEventService {
  public CaptureEventService(HybridData hybridData) {
    mHybridData = hybridData;
  }

  @DoNotStrip
  private HybridData mHybridData;
}
