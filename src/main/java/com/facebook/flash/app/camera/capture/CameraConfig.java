package com.facebook.flash.app.camera.capture;

import com.facebook.mobileconfig.MobileConfigParams;

final class CameraConfig {
  /**
   * Mobileconfig parameter that controls whether or not native camera will be enabled
   */
  public static final long useNativeCamera = MobileConfigParams.flash_native_camera_config_use_native_camera;
}
