/*
 * Turns pinch span changes into camera zoom steps. onScaleBegin lets a gesture proceed only if the
 * dispatcher's check passes and seeds zoomLevel. Each onScale then adds a fraction of the max
 * zoom, clamps the result and sends it to the camera as an int. zoomLevel keeps its fractional
 * part between events, so slow pinches still add up.
 */
package com.facebook.cameracore.controller;

import android.view.ScaleGestureDetector;

public final class PinchGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final PinchGestureController controller;
    private float zoomLevel;
    private boolean scaling;

    protected PinchGestureListener(PinchGestureController controller) {
        super();
        this.controller = controller;
        this.scaling = false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Example: max zoom 60 on a 1080x1920 view with the span growing from 300 to 516 gives a
        // delta of 216/1080 = 0.2, so zoom rises by 12. A shrinking span lowers it.
        float newZoom = zoomLevel + controller.getMaxZoom() * computeZoomDelta(detector.getCurrentSpan(), detector.getPreviousSpan());

        // Make sure we're within bounds.
        zoomLevel = Math.min(controller.getMaxZoom(), Math.max(0, newZoom));

        controller.dispatcher.getCamera().setZoom((int) zoomLevel);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false makes the detector ignore the rest of this gesture, so onScale is not
        // called for it.
        boolean scalable = controller.dispatcher.isRecordingAvailable();
        if (scalable) {
            zoomLevel = controller.dispatcher.getCamera().getRotation();
            scaling = true;
        }
        return scalable;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
    }

    /**
     * Compute the delta by which the zoom state should be changed,
     * as the span change relative to the shorter side of the view.
     */
    private float computeZoomDelta(float currentSpan, float previousSpan) {
        // With no view attached yet, pinches leave the zoom unchanged.
        if (controller.view == null) {
            return 0;
        }
        float newSpan = currentSpan - previousSpan;
        float maxSpan = controller.view.getHeight() < controller.view.getWidth() ? controller.view.getHeight() : controller.view.getWidth();
        float ratio = newSpan / maxSpan;
        return ratio;
    }

}
