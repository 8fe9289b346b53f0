/*
 * Supplies CameraBadgeLogger to the injector; each get call builds a new logger from six
 * CameraModule2 lookups made against this provider.
 */
package com.facebook.flash.app.camera;

import com.facebook.inject.AutoProvider;

public final class CameraBadgeLoggerProvider extends AutoProvider {
    @Override
    public final Object get() {
        return createCameraBadgeLogger();
    }

    private CameraBadgeLogger createCameraBadgeLogger() {
        return new CameraBadgeLogger(CameraModule2.getTracker(this), CameraModule2.getExecutorService(this), CameraModule2.getDataCache(this), CameraModule2.getDataRepository(this), CameraModule2.getDataStore(this), CameraModule2.getCameraSession(this));
    }
}
