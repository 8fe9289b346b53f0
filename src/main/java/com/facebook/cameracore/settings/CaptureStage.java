/*
 * Capture phases whose toString returns a snake_case label. For example, PRECAPTURE prints as
 * "pre_capture" rather than as its constant name.
 */
package com.facebook.cameracore.settings;

public enum CaptureStage {
  PRECAPTURE("pre_capture"),
  CAPTURE("capture"),
  POSTCAPTURE("post_capture");

  private final String value;

  private CaptureStage(String value) {
    this.value = value;
  }

  @Override
  public final String toString() {
    return this.value;
  }
}
