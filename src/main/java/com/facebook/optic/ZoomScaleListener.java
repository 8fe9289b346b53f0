/*
 * Maps a two-finger pinch on the camera preview to camera zoom. onScaleBegin takes a snapshot of
 * the starting zoom, the maximum zoom and the finger span. onScale then sets the zoom from the
 * change in span measured against that snapshot, so it depends on a begin call having succeeded
 * first.
 */
package com.facebook.optic;

import android.view.ScaleGestureDetector;
import android.view.ViewParent;

final class ZoomScaleListener
        extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final CameraPreviewView previewView;

    /**
     * The zoom level when the current gesture began.
     */
    private int startZoom;

    private int maxZoom;

    /**
     * The finger distance when the gesture began, used as the zero point for span changes.
     */
    private float startSpan;

    private ZoomScaleListener(CameraPreviewView previewView) {
        this.previewView = previewView;
    }

    ZoomScaleListener(CameraPreviewView previewView, byte unused) {
        this(previewView);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        boolean handled = false;
        CameraManager manager = CameraManager.getInstance();
        if (!manager.isCapturing() && previewView.pinchZoomEnabled && manager.isZoomSupported()) {
            final ViewParent parent = previewView.getParent();
            if (parent != null) {
                // Stops parent containers from intercepting touch events for the rest of the
                // gesture.
                parent.requestDisallowInterceptTouchEvent(true);
            }

            startZoom = manager.getZoom();
            maxZoom = manager.getMaxZoom();
            startSpan = detector.getCurrentSpan();
            if (previewView.zoomListener != null) {
                ZoomListener listener = previewView.zoomListener;
            }

            handled = true;
        }
        // Returns false while a capture runs or when zoom is off or unsupported. The detector then
        // skips onScale for this gesture.
        return handled;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        boolean handled = false;
        CameraManager manager = CameraManager.getInstance();

        if (previewView.pinchZoomEnabled && manager.isZoomSupported()) {
            float span = detector.getCurrentSpan() - startSpan;
            // A span change equal to the full view width moves the zoom by maxZoom. With a width
            // of 1000, maxZoom 60 and startZoom 10, spreading the fingers by 250 gives 10 + 15 =
            // 25.
            int zoom = (int) (span / previewView.getWidth() * maxZoom) + startZoom;
            // Clamps the zoom to 0..maxZoom. Pinching in by 500 in the example above gives -20,
            // which becomes 0.
            zoom = Math.min(maxZoom, Math.max(0, zoom));
            manager.setZoom(zoom);
            handled = true;
        }

        return handled;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (previewView.zoomListener != null) {
            ZoomListener listener = previewView.zoomListener;
        }
    }
}
