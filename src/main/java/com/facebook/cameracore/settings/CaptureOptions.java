/*
 * Immutable capture settings copied from CaptureOptionsBuilder. Every field is kept as given
 * except auto-focus, which is forced off when the mode is CaptureMode.DEFAULT.
 */
package com.facebook.cameracore.settings;

public final class CaptureOptions {

  private final int mode;
  private final boolean noiseReduction;
  private final boolean videoStabilization;
  private final boolean autoFocus;
  private final boolean hdr;
  private final int frameRate;
  private final boolean zoomEnabled;
  private final int exposure;

  /**
   * The byte argument is ignored; build passes 0.
   */
  CaptureOptions(CaptureOptionsBuilder captureOptions, byte unused) {
    this(captureOptions);
  }

  private CaptureOptions(CaptureOptionsBuilder captureOptions) {
    this.mode = captureOptions.mode;
    this.noiseReduction = captureOptions.noiseReduction;
    this.videoStabilization = captureOptions.videoStabilization;
    // For example, calling enableAutoFocus while the mode is still the default gives false. After
    // setMode with any other value, it gives true.
    this.autoFocus = this.mode != CaptureMode.DEFAULT && captureOptions.autoFocus;
    this.hdr = captureOptions.hdr;
    // Built options hold 0 here, because CaptureOptionsBuilder has no setter for the frame rate.
    this.frameRate = captureOptions.frameRate;
    this.zoomEnabled = captureOptions.zoomEnabled;
    this.exposure = captureOptions.exposure;
  }

  public final int getMode() {
    return this.mode;
  }

  public final boolean isNoiseReduction() {
    return this.noiseReduction;
  }

  public final boolean isHdr() {
    return this.hdr;
  }

  public final boolean isZoomEnabled() {
    return this.zoomEnabled;
  }

  public final int getFrameRate() {
    return this.frameRate;
  }

  public final int getExposure() {
    return this.exposure;
  }

  /**
   * The options that apply to encoded frames, which is the frame rate.
   */
  public final int getFrameOptions() {
    return this.frameRate;
  }
}
