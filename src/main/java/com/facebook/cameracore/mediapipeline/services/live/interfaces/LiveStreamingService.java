/*
 * Abstract service holding only a native peer and a CommentAggregationListener, both protected so
 * subclasses can set them.
 */
package com.facebook.cameracore.mediapipeline.services.live.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

public abstract class LiveStreamingService {
  @DoNotStrip
  protected HybridData mHybridData;

  @DoNotStrip
  protected CommentAggregationListener mCommentAggregationListener;
}
