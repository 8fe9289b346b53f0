/*
 * Builds the CameraConfig that CameraCoreHolder keeps, using device checks. Auto-focus is enabled
 * from a camera2 hardware-level probe. The preview config is named by a quality tier and is
 * enabled from API 18 upward. Each call reads Build fields and the camera service afresh, with no
 * caching.
 */
package com.facebook.cameracore.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

@TargetApi(value=21)
public final class CameraConfigFactory {
  public static CameraConfig createConfig(Context context){
    AutoFocusConfig autoFocusConfig = new AutoFocusConfigBuilder()
        .setEnabled(supportsHardwareLevel2(context))
        .build();
    PreviewConfig previewConfig = new PreviewConfigBuilder()
        .setName(getQualityTier())
        .setEnabled(isApiLevel18OrHigher())
        .build();

    return new CameraConfigBuilder()
        .setAutoFocusConfig(autoFocusConfig)
        .setPreviewConfig(previewConfig)
        .build();
  }

  /**
   * Returns "baseline" if any rule in the list matches the device, otherwise "high". With the
   * single rule here, a release string that starts with "7." gives "baseline".
   */
  private static String getQualityTier() {
    List<DeviceRule> baselines = new ArrayList<>();
    baselines.add(new DeviceRule("7.", "", ""));
    for (DeviceRule baseline : baselines) {
      if (isBaselineDevice(baseline)) {
        return "baseline";
      }
    }
    return "high";
  }

  private static boolean isBaselineDevice(DeviceRule baseline) {
    return Build.VERSION.RELEASE.startsWith("7.") ? true : matchesDevice(baseline);
  }

  /**
   * A rule matches when its osVersion is "*" or equals the release ignoring case, its manufacturer
   * equals Build.MANUFACTURER ignoring case, and the lowercased model contains the rule's model
   * text. An empty model text matches any model.
   */
  private static boolean matchesDevice(DeviceRule rule) {
    if (rule.osVersion.equalsIgnoreCase("*") || rule.osVersion.equalsIgnoreCase(Build.VERSION.RELEASE)) {
      return rule.manufacturer.equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.toLowerCase().contains(rule.model.toLowerCase());
    }
    return false;
  }

  private static boolean isApiLevel18OrHigher() {
    return Build.VERSION.SDK_INT >= 18;
  }

  /**
   * Returns true when some camera reports the LEGACY hardware level, when context is null, or when
   * the query fails. Returns false below API 21, or when every camera reports another level, which
   * includes the case of no cameras at all.
   */
  private static boolean supportsHardwareLevel2(Context context) {
    boolean result = false;
    if (Build.VERSION.SDK_INT >= 21) {
      if (context == null) {
        return true;
      }
      // Any failure while querying the cameras counts as supported
      result = true;
      try {
        CameraManager cameraManager = (CameraManager) context.getApplicationContext().getSystemService("camera");
        String[] cameraIds = cameraManager.getCameraIdList();
        for (String id : cameraIds) {
          CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
          Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
          // Comparing the boxed Integer with an int unboxes it, so a null level throws
          // NullPointerException, and the catch turns that into a true result.
          if (level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            return true;
          }
        }
        result = false;
      } catch (Exception | AssertionError e) {
      }
    }

    return result;
  }
}
