/*
 * Owns a ScaleGestureDetector whose callbacks go to a PinchGestureListener created with a
 * reference back to this controller. That listener reads the dispatcher and the view field here to
 * size zoom steps and reach the camera. CameraController assigns view when a preview starts, and
 * it stays null until then.
 */
package com.facebook.cameracore.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.facebook.cameracore.api.CameraException;

@TargetApi(value = 8)
public final class PinchGestureController implements GestureListener {
    private final PinchGestureListener listener;
    private final ScaleGestureDetector detector;
    final GestureDispatcher dispatcher;
    View view;

    public PinchGestureController(Context context, GestureDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.listener = new PinchGestureListener(this);
        this.detector = new ScaleGestureDetector(
                context,
                listener);
    }

    /**
     * Returns 0 when no camera is attached or its capabilities throw CameraException, which keeps
     * pinch zoom clamped at 0.
     */
    int getMaxZoom() {
        try {
            if (dispatcher.getCamera() != null) {
                return dispatcher.getCamera().getCapabilities().getMaxZoom();
            }
        } catch (CameraException e) {
        }
        return 0;
    }
}
