/*
 * Immutable options for one recording, fixed at construction. Nothing is validated, so a null
 * context, a null marker or zero sizes pass through unchanged. The getters return the stored
 * values as they are.
 */
package com.facebook.cameracore.settings;

import android.content.Context;

/**
 * Options for a recording session: audio, an optional overlay track of the given video size, and
 * the segmented-recording marker.
 */
public final class EncoderOptions {
  private final Context context;
  private final boolean audioEnabled;
  private final CaptureMarker captureMarker;
  private final int videoWidth;
  private final int videoHeight;
  private final boolean overlayEnabled;
  private final boolean stabilized;

  /**
   * All arguments are positional and two are adjacent ints, so width must come before height; the
   * two booleans at the end are just as easy to swap.
   */
  public EncoderOptions(Context context, boolean audioEnabled, CaptureMarker captureMarker, int videoWidth, int videoHeight, boolean overlayEnabled, boolean stabilized) {
    this.context = context;
    this.audioEnabled = audioEnabled;
    this.captureMarker = captureMarker;
    this.videoWidth = videoWidth;
    this.videoHeight = videoHeight;
    this.overlayEnabled = overlayEnabled;
    this.stabilized = stabilized;
  }

  public final Context getContext() {
    return this.context;
  }

  public final boolean isAudioEnabled() {
    return this.audioEnabled;
  }

  public final CaptureMarker getCaptureMarker() {
    return this.captureMarker;
  }

  public final int getVideoWidth() {
    return this.videoWidth;
  }

  public final int getVideoHeight() {
    return this.videoHeight;
  }

  public final boolean isOverlayEnabled() {
    return this.overlayEnabled;
  }

  public final boolean isStabilized() {
    return this.stabilized;
  }
}
