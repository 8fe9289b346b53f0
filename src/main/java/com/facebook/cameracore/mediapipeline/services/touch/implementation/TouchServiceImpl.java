/*
 * Concrete touch service that builds its native peer in a static call before the superclass
 * constructor runs, and owns a TouchEventDispatcher. Its native methods queue a gesture for hit
 * testing with a HitTestCallback, and send a gesture onward once it has hit.
 */
package com.facebook.cameracore.mediapipeline.services.touch.implementation;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.cameracore.mediapipeline.services.touch.interfaces.TouchService;
import com.facebook.jni.HybridData;

@DoNotStrip
public class TouchServiceImpl extends TouchService {
  private final TouchEventDispatcher dispatcher = new TouchEventDispatcher(this);

  public native void enqueueForHitTest(Gesture gesture, TouchServiceImpl.HitTestCallback callback);

  public native void sendGesture(Gesture gesture);

  @DoNotStrip
  public interface HitTestCallback {
    @DoNotStrip
    void hitTestResult(long gestureId, boolean hit);
  }

  private static native HybridData initHybrid();
  public TouchServiceImpl() {
    super(initHybrid());
  }
}
