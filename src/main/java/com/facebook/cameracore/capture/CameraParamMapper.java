/*
 * Two-way lookup between camera parameter strings and FocusMode and FlashMode values, filled once
 * in the static initializer. The parse methods return null for any string not in the tables. The
 * name methods return null for any mode that has no string.
 */
package com.facebook.cameracore.capture;

import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.FocusMode;

import java.util.HashMap;
import java.util.Map;

public final class CameraParamMapper {
  private static final Map<String, FocusMode> focusModes = new HashMap<>();
  private static final Map<FocusMode, String> focusModeNames = new HashMap<>();
  private static final Map<String, FlashMode> flashModes = new HashMap<>();
  private static final Map<FlashMode, String> flashModeNames = new HashMap<>();

  static {
    focusModes.put("auto", FocusMode.AUTO);
    focusModes.put("macro", FocusMode.MACRO);
    focusModes.put("edof", FocusMode.EXTENDED_DOF);
    focusModes.put("continuous-picture", FocusMode.CONTINUOUS_PICTURE);
    focusModes.put("continuous-video", FocusMode.CONTINUOUS_VIDEO);
    // Reverse lookup from mode to its camera parameter name
    for (Map.Entry<String, FocusMode> entry : focusModes.entrySet()) {
      focusModeNames.put(entry.getValue(), entry.getKey());
    }

    flashModes.put("off", FlashMode.OFF);
    flashModes.put("auto", FlashMode.AUTO);
    flashModes.put("on", FlashMode.ON);
    flashModes.put("torch", FlashMode.TORCH);
    // The reverse maps are built from the forward maps after all puts. A new put must therefore
    // come before its loop to show up in both directions. If two strings ever map to one mode, the
    // reverse map keeps whichever comes last in HashMap order.
    for (Map.Entry<String, FlashMode> entry : flashModes.entrySet()) {
      flashModeNames.put(entry.getValue(), entry.getKey());
    }
  }

  /**
   * Unknown strings, and null, return null. Callers such as CameraFeatures depend on that null to
   * skip modes.
   */
  public static FocusMode parseFocusMode(String str) {
    return focusModes.get(str);
  }

  public static String focusModeToName(FocusMode focusMode) {
    return focusModeNames.get(focusMode);
  }

  public static FlashMode parseFlashMode(String str) {
    return flashModes.get(str);
  }

  public static String flashModeToName(FlashMode flashMode) {
    return flashModeNames.get(flashMode);
  }
}
