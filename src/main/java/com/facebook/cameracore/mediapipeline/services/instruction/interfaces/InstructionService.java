package com.facebook.cameracore.mediapipeline.services.instruction.interfaces;

import com.facebook.jni.HybridData;

/**
 * Holds its native peer and a listener for subclasses to set.
 */
public abstract class InstructionService {
  @com.facebook.a.a.a_2
  protected HybridData mHybridData;

  @com.facebook.a.a.a_2
  protected InstructionListener mListener;
}
