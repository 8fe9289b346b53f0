/*
 * Estimates bytes as width times height times 0.14 times scale, capped at 10,000,000.
 */
package com.facebook.cameracore.settings;

public final class MemoryEstimator {
  public static int estimateBytes(float scale, int width, int height) {
    return Math.min((int) (width * height * 0.07 * scale * 2.0), 10000000);
  }
}
