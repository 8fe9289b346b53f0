/*
 * Turns taps on the camera view into fragment actions. A confirmed single tap opens the mask
 * selector when masks are available and then focuses at the tap point; a double tap calls
 * enableZoom.
 */
package com.facebook.flash.app.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraFragment fragment;

    private CameraGestureListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte parameter only distinguishes this package-level constructor.
     */
    CameraGestureListener(CameraFragment cameraFragment, byte b) {
        this(cameraFragment);
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Returning true from onDown is required, or GestureDetector ignores the rest of the
        // gesture and no tap is confirmed.
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (this.fragment.masksAvailable) {
            this.fragment.showMaskSelector();
        }
        tapToFocus((int) event.getX(), (int) event.getY());
        return true;
    }

    private void tapToFocus(int x, int y) {
        // Tries isSupported(1) with setSize and falls back to isSupported(2) with setPreviewSize;
        // with neither, no call is made and no indicator is shown.
        if (this.fragment.camera.isSupported(1)) {
            this.fragment.camera.setSize(x, y);
            this.fragment.showFocusAt(x, y);
        } else if (this.fragment.camera.isSupported(2)) {
            this.fragment.camera.setPreviewSize(x, y);
            this.fragment.showFocusAt(x, y);
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        this.fragment.enableZoom();
        return true;
    }
}
