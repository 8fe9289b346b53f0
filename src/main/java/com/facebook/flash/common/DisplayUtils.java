/*
 * Converts dp to pixels with the system display density, blends and clamps floats, and turns a
 * stored photo duration into seconds. Several dp methods are aliases that forward to the two
 * dpToPx overloads.
 */
package com.facebook.flash.common;

import android.content.res.Resources;

/**
 * Density conversions and small numeric helpers for drawing and animation.
 */
public final class DisplayUtils {
  /**
   * A photo shows for this many seconds when its message carries no duration.
   */
  private static final int DEFAULT_PHOTO_DURATION_S = 5;

  private DisplayUtils() {
  }

  private static float density() {
    // The density of the system resources, which is the same for the whole device.
    return Resources.getSystem().getDisplayMetrics().density;
  }

  /**
   * Pixels for the given dp, rounded.
   */
  public static int dpToPx(int dp) {
    // With a density of 2.75, 3 dp is 8.25 pixels, which rounds to 8.
    return Math.round(dp * density());
  }

  public static float dpToPx(float dp) {
    return dp * density();
  }

  public static float dpToPxFloat(float dp) {
    // This and the float aliases below return the unrounded float result.
    return dpToPx(dp);
  }

  public static int dpToPixels(int dp) {
    return dpToPx(dp);
  }

  public static float dpToPixelsFloat(float dp) {
    return dpToPx(dp);
  }

  public static float toPixels(float dp) {
    return dpToPx(dp);
  }

  /**
   * The value fraction of the way from start to end.
   */
  public static float lerp(float start, float end, float fraction) {
    // Fractions outside 0 to 1 extrapolate; lerp(10, 20, 1.5f) gives 25.
    return start + (end - start) * fraction;
  }

  /**
   * As lerp, with the fraction held within 0 and 1.
   */
  public static float interpolate(float start, float end, float fraction) {
    // interpolate(10, 20, 1.5f) clamps the fraction to 1 and gives 20.
    return lerp(start, end, clamp(fraction, 0f, 1f));
  }

  public static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }

  /**
   * A message's stored photo duration, in seconds; 0 means the default.
   */
  public static int convertDuration(byte durationS) {
    // The byte is read as unsigned, so the value 200 stored as the byte -56 gives 200 seconds; 0
    // gives the five-second default.
    int seconds = durationS & 0xFF;
    return seconds == 0 ? DEFAULT_PHOTO_DURATION_S : seconds;
  }
}
