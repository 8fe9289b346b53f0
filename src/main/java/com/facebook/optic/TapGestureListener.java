/*
 * Turns a single tap on the camera preview into focus and metering requests at the matching camera
 * coordinate. Down events are always claimed. Confirmed single taps are consumed without action,
 * because the work happens in onSingleTapUp, which fires without waiting for the double-tap
 * timeout.
 */
package com.facebook.optic;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraPreviewView previewView;

    private TapGestureListener(CameraPreviewView previewView) {
        this.previewView = previewView;
    }

    /**
     * Delegates to the private constructor and ignores the byte argument.
     */
    TapGestureListener(CameraPreviewView previewView, byte unused) {
        this(previewView);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        CameraManager manager = CameraManager.getInstance();
        boolean handled = false;
        // Every condition must hold: the camera is open, no capture is running, at least one tap
        // feature is both enabled on the view and supported, and a view-to-camera matrix exists.
        if (manager.isCameraOpen()
                && !manager.isCapturing()
                && (previewView.tapToFocusEnabled || previewView.tapToMeterEnabled)
                && (CameraPreviewView.supportsTapToFocus() || CameraPreviewView.supportsTapToMeter())
                && previewView.viewToCameraMatrix != null) {
            // Map event coordinates to the camera's view finder
            float[] coords = { e.getX(), e.getY() };
            // Transforms the tap in place from view pixels to the camera's coordinate space.
            previewView.viewToCameraMatrix.mapPoints(coords);

            // Allow focus if single tap enabled and auto-focus is supported
            if (previewView.tapToFocusEnabled && CameraPreviewView.supportsTapToFocus()) {
                manager.focusAt((int) coords[0], (int) coords[1]);
                handled = true;
            }

            // Allow metering if single tap enabled and metering is supported
            if (previewView.tapToMeterEnabled && CameraPreviewView.supportsTapToMeter()) {
                // One tap can trigger both focus and metering.
                manager.meterAt((int) coords[0], (int) coords[1]);
                handled = true;
            }
        }
        // Returns false when neither request ran, so the tap stays unhandled.
        return handled;
    }
}
