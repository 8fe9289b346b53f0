/*
 * Maps camera enums and rotations to the lowercase strings used in CameraSettings, and copies
 * effect IDs and types from TimingStats parameters into a SettingsProvider's settings.
 */
package com.facebook.cameracore.settings;

import android.view.Surface;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.facebook.cameracore.api.CameraFacing;
import com.facebook.cameracore.api.FlashMode;

public final class CameraParamUtils {
  public static String orientationName(int rotation) {
    switch (rotation) {
    case Surface.ROTATION_90:
    case Surface.ROTATION_270:
      return "landscape";
    // ROTATION_0, ROTATION_180 and any other int fall through to "portrait".
    default:
      return "portrait";
    }
  }

  public static String facingName(CameraFacing facing) {
    // Any value other than FRONT, null included, maps to "back".
    return facing == CameraFacing.FRONT ? "front" : "back";
  }

  public static String flashModeName(FlashMode mode) {
    String output = null;
    // A null mode makes the switch throw NullPointerException. OFF and any unlisted constant give
    // "off".
    switch (mode) {
      case AUTO:
        output = "auto";
        break;
      case ON:
        output = "on";
        break;
      case TORCH:
        output = "torch";
        break;
      case SOFTWARE_ON:
        output = "software_on";
        break;
      default:
        output = "off";
    }
    return output;
  }

  public static void applyFilterSettings(SettingsProvider settingsProvider, List<TimingStats> allEffectStats) {
    if (settingsProvider != null) {
      List<String> enabledEffectIds = new LinkedList<>();
      List<String> enabledEffectTypes = new LinkedList<>();
      // Both lists gain one entry per stats object, in input order, so index i of each list refers
      // to the same effect. A missing map or key falls back to id "0" and type "none". A null
      // allEffectStats throws NullPointerException.
      for (TimingStats stats : allEffectStats) {
        String effectType = "none";
        String effectId = "0";
        Map<String, String> parameters = stats.parameters;
        if (parameters != null) {
          if (parameters.containsKey("filter_id")) {
            effectId = parameters.get("filter_id");
          }
          if (parameters.containsKey("filter_type")) {
            effectType = parameters.get("filter_type");
          }
        }

        enabledEffectIds.add(effectId);
        enabledEffectTypes.add(effectType);
      }
      List<String> oldIds = settingsProvider.getSettings().setEnabledEffectIds(enabledEffectIds);
      settingsProvider.getSettings().setEnabledEffectTypes(enabledEffectTypes);
      if (!enabledEffectIds.equals(oldIds) && oldIds.size() >= enabledEffectIds.size()) {
        oldIds.size();
        enabledEffectIds.size();
      }
    }
  }
}
