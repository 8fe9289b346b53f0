/*
 * Wraps a native peer passed to a private constructor. A private native method sends message
 * reaction timestamps as strings together with counts per emoji as ints.
 */
package com.facebook.cameracore.mediapipeline.services.live.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

@DoNotStrip
public class LiveCommentAggregationCallback {
  @DoNotStrip
  private LiveCommentAggregationCallback(HybridData hybridData) {
      this.mHybridData = hybridData;
  }

  private native void callCallbackNative(String[] messageReactionTimeStamps, int[] countByEmoji);

  @DoNotStrip
  private HybridData mHybridData;
}
