/*
 * Face tracker contract: a readiness check, and a frame call taking the same arguments as the
 * host's processFrame.
 */
package com.facebook.cameracore.mediapipeline.dataproviders.facetracker.interfaces;

import com.facebook.cameracore.api.Frame;

/**
 * Supplies face tracking data to effects from the camera frames it is given.
 */
public interface FaceTrackerDataProvider {
  boolean isFaceTrackerReady();

  void processFrame(Frame frame, int min, int max, int step, boolean enabled);
}
