/*
 * Abstract service that holds only a native peer and an InstructionListener, both protected so
 * subclasses can set them.
 */
package com.facebook.cameracore.mediapipeline.services.instruction.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

public abstract class InstructionService {
  @DoNotStrip
  protected HybridData mHybridData;

  @DoNotStrip
  protected InstructionListener mListener;
}
