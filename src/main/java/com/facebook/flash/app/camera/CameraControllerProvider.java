/*
 * Supplies the CameraView binding: get passes a lazy camera provider to
 * CameraModule2.provideCameraController and returns the result.
 */
package com.facebook.flash.app.camera;

import com.facebook.flash.app.camera.iface.CameraView;
import com.facebook.inject.AutoProvider;

public final class CameraControllerProvider extends AutoProvider {
    @Override
    public final Object get() {
        return provideCameraController();
    }

    private CameraView provideCameraController() {
        return CameraModule2.provideCameraController(CameraModule2.getLazyCameraProvider(this));
    }
}
