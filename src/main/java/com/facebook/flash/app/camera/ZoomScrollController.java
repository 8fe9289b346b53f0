/*
 * Maps a two-finger rotate gesture to a camera value between zero and a maximum, both read from
 * the camera at gesture start. The result is passed to setFlashMode. onGestureStart takes a "zoom"
 * paging lock, which is released when an animation finishes or on a swipe.
 */
package com.facebook.flash.app.camera;

import com.facebook.flash.app.view.NoOpMultiTouchListener;
import com.facebook.flash.common.DisplayUtils;

final class ZoomScrollController extends NoOpMultiTouchListener {
    /**
     * Zero until the first gesture starts; onRotate ignores input while it is zero.
     */
    private int maxZoom;
    private int startZoom;
    final CameraFragment fragment;

    private ZoomScrollController(CameraFragment fragment) {
        this.fragment = fragment;
    }

    ZoomScrollController(CameraFragment cameraFragment, byte b) {
        this(cameraFragment);
    }

    @Override
    public final void onRotate(float difference) {
        if (this.maxZoom != 0) {
            // The difference is divided by 75% of the view width, clamped to -1..1, scaled by
            // maxZoom, added to startZoom and clamped to 0..maxZoom. For example, width 1000,
            // difference 375, maxZoom 60 and startZoom 10 give 0.5, then 30, then 40. A difference
            // of -1500 gives -1, then -50, clamped to 0.
            int zoom = (int) DisplayUtils.clamp(((float) this.startZoom) + DisplayUtils.lerp(0.0f, (float) this.maxZoom, DisplayUtils.clamp(difference / (((float) this.fragment.getView().getWidth()) * 0.75f), -1.0f, 1.0f)), 0.0f, (float) this.maxZoom);
            this.fragment.camera.setFlashMode(zoom);
        }
    }

    @Override
    public final void onGestureStart() {
        // The "zoom" key must match the one removed below.
        this.fragment.addPagingLock("zoom");
        this.startZoom = this.fragment.camera.getFlashMode();
        this.maxZoom = this.fragment.camera.getZoom();
    }

    @Override
    public final void onAnimationChanged(boolean finished, float amount) {
        if (finished) {
            this.fragment.removePagingLock("zoom");
        }
    }

    @Override
    public final void onSwipe(float amount) {
        this.fragment.removePagingLock("zoom");
    }
}
