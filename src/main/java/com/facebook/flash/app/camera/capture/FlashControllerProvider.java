/*
 * Assisted provider for FlashController. The caller supplies the AutoFocusConfig, and
 * createFlashController resolves the main-thread executor, mobile config and app settings through
 * CameraModule, passing itself as the injector.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.cameracore.settings.AutoFocusConfig;
import com.facebook.inject.AssistedProvider;
import com.facebook.inject.Injector2;

public class FlashControllerProvider extends AssistedProvider<FlashController> {
  public FlashControllerProvider() {
  }

  public FlashControllerProvider(Injector2 injector) {
    super(injector);
  }

  public final FlashController createFlashController(AutoFocusConfig autoFocusConfig) {
    return new FlashController(
        CameraModule.provideUiExecutor(this),
        CameraModule.provideMobileConfig(this),
        CameraModule.provideCameraConfig(this),
        autoFocusConfig);
  }
}
