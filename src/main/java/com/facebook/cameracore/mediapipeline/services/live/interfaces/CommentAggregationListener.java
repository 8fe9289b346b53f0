/*
 * Empty marker interface held by LiveStreamingService as its comment aggregation listener.
 */
package com.facebook.cameracore.mediapipeline.services.live.interfaces;

public interface CommentAggregationListener {
}
