package com.facebook.cameracore.mediapipeline.services.live.interfaces;

import com.facebook.jni.HybridData;

/**
 * Wraps a native callback. It can only be created through its private constructor, which takes the
 * peer.
 */
@com.facebook.a.a.a_2
public class LiveCommentAggregationCallback {
  @com.facebook.a.a.a_2
  private LiveCommentAggregationCallback(HybridData hybridData) {
      this.mHybridData = hybridData;
  }

  /**
   * The two arrays are passed to native code together in one call.
   */
  private native void callCallbackNative(String[] messageReactionTimeStamps, int[] countByEmoji);

  @com.facebook.a.a.a_2
  private HybridData mHybridData;
}
