/*
 * Fluent builder whose mode starts at CaptureMode.DEFAULT, so enableAutoFocus has an effect only
 * after setMode picks another mode. build copies the current values, so the builder can be reused.
 */
package com.facebook.cameracore.settings;

public final class CaptureOptionsBuilder {
  int mode;
  boolean noiseReduction;
  boolean videoStabilization;
  boolean autoFocus;
  boolean hdr;
  int frameRate;
  boolean zoomEnabled;
  int exposure;

  public CaptureOptionsBuilder() {
    this.mode = CaptureMode.DEFAULT;
  }

  public final CaptureOptionsBuilder setMode(int mode) {
    this.mode = mode;
    return this;
  }

  public final CaptureOptionsBuilder enableAutoFocus() {
    this.autoFocus = true;
    return this;
  }

  public final CaptureOptions build() {
    return new CaptureOptions(this, (byte) 0);
  }
}
