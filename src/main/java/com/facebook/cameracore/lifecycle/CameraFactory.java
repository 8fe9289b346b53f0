package com.facebook.cameracore.lifecycle;

import android.content.Context;
import android.os.Build;

import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CameraFacing;
import com.facebook.cameracore.api.CaptureModes;
import com.facebook.cameracore.camera2.Camera2Controller;
import com.facebook.cameracore.capture.CameraSession;
import com.facebook.cameracore.settings.AutoFocusConfig;
import com.facebook.cameracore.settings.SettingsHolder;
import com.facebook.cameracore.settings.SettingsProvider;

/**
 *
 *
 * <h1>Camera Factory</h1>
 *
 * This class can be used to instantiate a camera, using the 'create' method agnostically with
 * respect to the API level being used (ie. the developer/user shouldn't worry about what api level
 * will eventually get chosen. This method will select the appropriate api level that it can
 * support).
 */
public final class CameraFactory {

  // This method gets an int corresponding to a supported api level
  private static int getApiLevel() {
    // Devices below SDK 21 get PRIMARY, all others SECONDARY.
    return Build.VERSION.SDK_INT < 21 ? CaptureModes.PRIMARY : CaptureModes.SECONDARY;
  }

  /**
   * Method to create a camera instance.
   *
   * @param context the application context
   * @param facing the desired facing of the camera
   * @param logger the logger used by the camera; a default one is used when null
   * @param deviceApiLevel the requested api level, or zero to use the one the device supports
   * @param autoFocusConfig decides, together with the api level, which camera implementation is
   *     used
   * @return a newly created Camera instance for you to manipulate and use
   */
  public static CameraController create(
      final Context context,
      final CameraFacing facing,
      final SettingsProvider logger,
      final int deviceApiLevel,
      final AutoFocusConfig autoFocusConfig) {
    final int systemApiLevel = getApiLevel();
    final int selectedApiLevel;
    // Zero means no preference, so the device's own level is used.
    if (deviceApiLevel == 0) {
      selectedApiLevel = systemApiLevel;
    } else if (systemApiLevel == CaptureModes.PRIMARY && systemApiLevel != deviceApiLevel) {
      throw new IllegalArgumentException("Unsupported api level requested");
    } else {
      selectedApiLevel = deviceApiLevel;
    }
    return createCamera(context, facing, logger, selectedApiLevel, autoFocusConfig);
  }

  private static CameraController createCamera(
      final Context context,
      final CameraFacing facing,
      final SettingsProvider logger,
      final int apiLevel,
      final AutoFocusConfig autoFocusConfig) {

    // A SettingsHolder is used when no logger is given, so SafeCamera's non-null check always
    // passes on this path.
    SettingsProvider loggerTmp = logger != null ? logger : new SettingsHolder();
    final CameraController safeCamera;
    // Camera2Controller is chosen only for SECONDARY with auto focus disabled; every other case
    // uses CameraSession. autoFocusConfig must be non-null because it is always read.
    final CameraController controller =
        (apiLevel == CaptureModes.SECONDARY && !autoFocusConfig.isEnabled())
            ? new Camera2Controller(context, facing, loggerTmp)
            : new CameraSession(context, facing, loggerTmp);
    // Every returned controller is wrapped so lifecycle tracking and exception handling apply to
    // it.
    safeCamera = new SafeCamera(controller, loggerTmp);

    return safeCamera;
  }
}
