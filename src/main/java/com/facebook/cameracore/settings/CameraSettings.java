/*
 * Mutable record of the current camera session: IDs, formats, sizes, orientation, facing and
 * hardware details, the enabled effect lists, and a CameraTelemetry object that receives zoom,
 * low-light, high-ISO and flash values. The constructor calls reset, so every field except
 * telemetry starts as null or as an empty list. Setters overwrite their field without checks,
 * except the two effect-list setters, which reject null.
 */
package com.facebook.cameracore.settings;

import com.google.common.base.Preconditions;

import java.util.LinkedList;
import java.util.List;

public final class CameraSettings {
  private String cameraId;
  private String previewLabel;
  private String outputFormat;
  private String resolution;

  private Integer frameRate;

  private String quality;
  private String sessionId;
  private String deviceName;

  private Boolean stabilized;
  private Integer exposureLevel;
  private List<String> enabledEffectIds;
  private List<String> enabledEffectTypes;

  private String orientation;
  private Integer cameraApi;
  private String facing;
  private String hardwareLevel;
  /**
   * This object is created once per instance. reset clears it through its own reset method instead
   * of replacing it.
   */
  private CameraTelemetry telemetry = new CameraTelemetry();

  public CameraSettings() {
    reset();
  }

  public final void reset() {
    cameraId = null;
    previewLabel = null;
    outputFormat = null;
    frameRate = null;
    resolution = null;
    quality = null;
    sessionId = null;
    deviceName = null;
    stabilized = null;
    exposureLevel = null;
    // reset allocates fresh lists, so a list handed out before reset keeps its entries.
    enabledEffectIds = new LinkedList<>();
    enabledEffectTypes = new LinkedList<>();
    orientation = null;
    cameraApi = null;
    facing = null;
    hardwareLevel = null;
    this.telemetry.reset();
  }

  public final void setCameraId(String cameraId) {
    this.cameraId = cameraId;
  }

  public final void setOutputFormat(String outputFormat) {
    this.outputFormat = outputFormat;
  }

  public final void setFrameRate(Integer frameRate) {
    this.frameRate = frameRate;
  }

  public final void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public final void setQuality(String quality) {
    this.quality = quality;
  }

  /**
   * The camera API version in use: 1 for the legacy camera, 2 for camera2.
   */
  public final void setCameraApi(Integer cameraApi) {
    this.cameraApi = cameraApi;
  }

  public final void setFacing(String facing) {
    this.facing = facing;
  }

  public final void setOrientation(String orientation) {
    this.orientation = orientation;
  }

  /**
   * Takes the size already formatted, e.g. "1280x720".
   */
  public final void setPreviewSize(String previewSize) {
    this.previewLabel = previewSize;
  }

  public final void setHardwareLevel(String hardwareLevel) {
    this.hardwareLevel = hardwareLevel;
  }

  /**
   * This setter and the three below write into telemetry, not into fields of this class.
   */
  public final void setZoomLevel(Integer zoomLevel) {
    this.telemetry.zoomLevel = zoomLevel;
  }

  public final void setLowLight(Boolean lowLight) {
    this.telemetry.lowLight = lowLight;
  }

  public final void setHighIso(Boolean highIso) {
    this.telemetry.highIso = highIso;
  }

  public final void setFlashMode(String flashMode) {
    this.telemetry.flashMode = flashMode;
  }

  public final void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public final void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public final void setStabilized(Boolean stabilized) {
    this.stabilized = stabilized;
  }

  public final void setExposureLevel(Integer exposureLevel) {
    this.exposureLevel = exposureLevel;
  }

  /**
   * Stores the caller's list reference without copying it and returns the previous list, which
   * CameraParamUtils.applyFilterSettings compares with the new one. A null argument throws
   * NullPointerException through Guava's checkNotNull.
   */
  public final List<String> setEnabledEffectIds(List<String> orderedEffectIds) {
    Preconditions.checkNotNull(orderedEffectIds, "enabledEffectIds cannot be null");

    List<String> enabledEffectIds = this.enabledEffectIds;
    this.enabledEffectIds = orderedEffectIds;

    return enabledEffectIds;
  }

  /**
   * Keeps the caller's list itself, so later changes the caller makes to that list show up here. A
   * null argument throws NullPointerException.
   */
  public final void setEnabledEffectTypes(List<String> orderedEffectTypes) {
    Preconditions.checkNotNull(orderedEffectTypes, "enabledEffectTypes cannot be null");

    this.enabledEffectTypes = orderedEffectTypes;
  }
}
