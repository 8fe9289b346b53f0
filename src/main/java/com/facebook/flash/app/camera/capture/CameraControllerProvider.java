/*
 * Builds a new CameraController on each get call. It passes itself as the injector, so
 * CameraModule resolves the context, settings, background executor, flash controller provider and
 * bitmap loader.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.inject.AutoProvider;

public final class CameraControllerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createCameraController();
  }

  private CameraController createCameraController() {
    return new CameraController(
        CameraModule.provideContext(this),
        CameraModule.provideCameraConfig(this),
        CameraModule.provideBackgroundExecutor(this),
        CameraModule.provideFlashControllerFactory(this),
        CameraModule.provideCameraCallback(this));
  }
}
