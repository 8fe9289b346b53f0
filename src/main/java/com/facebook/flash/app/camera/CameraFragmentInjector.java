/*
 * Fills CameraFragment's injected fields: injectMembers casts the instance and passes eight
 * CameraModule2 lookups to CameraFragment.injectFields. equals treats any two instances as equal,
 * as they hold no state.
 */
package com.facebook.flash.app.camera;

import com.facebook.inject.MembersInjector;

public final class CameraFragmentInjector extends MembersInjector {
    @Override
    public final void injectMembers(Object mInstance) {
        injectCameraFragment((CameraFragment) mInstance);
    }

    private void injectCameraFragment(CameraFragment mInstance) {
        // Arguments are positional and must follow injectFields' order; for example,
        // getCameraSession lands in galleryManager and getCameraConfig in captureTracker.
        CameraFragment.injectFields(mInstance, CameraModule2.getCameraInterface(this), CameraModule2.getTracker(this), CameraModule2.getCameraSession(this), CameraModule2.getCommonService(this), CameraModule2.getGalleryStore(this), CameraModule2.getAnalyticsLogger(this), CameraModule2.getCameraConfig(this), CameraModule2.getLazyProvider(this));
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof CameraFragmentInjector;
    }
}
