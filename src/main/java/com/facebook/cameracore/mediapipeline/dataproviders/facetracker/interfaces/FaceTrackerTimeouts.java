/*
 * Holds three fixed millisecond timeouts (initial, maximum and retry) that no instance can change.
 */
package com.facebook.cameracore.mediapipeline.dataproviders.facetracker.interfaces;

public final class FaceTrackerTimeouts {
  public final int initialTimeoutMs = 30000;
  public final int maxTimeoutMs = 70000;
  public final int retryTimeoutMs = 15000;
}
