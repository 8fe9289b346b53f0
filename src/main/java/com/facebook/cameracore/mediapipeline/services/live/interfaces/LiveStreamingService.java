package com.facebook.cameracore.mediapipeline.services.live.interfaces;

import com.facebook.jni.HybridData;

/**
 * Holds its native peer and a comment aggregation listener.
 */
public abstract class LiveStreamingService {
  @com.facebook.a.a.a_2
  protected HybridData mHybridData;

  @com.facebook.a.a.a_2
  protected CommentAggregationListener mCommentAggregationListener;
}
