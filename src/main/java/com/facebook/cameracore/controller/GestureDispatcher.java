/*
 * Shared link between CameraController and the gesture controllers, which reach the camera and its
 * capability checks only through it. It keeps the touch handler set by the controller and a list
 * of registered gesture listeners. isZoomAvailable and isRecordingAvailable pass straight through
 * to the controller's isFlashSupported and isZoomSupported; the tap and pinch listeners consult
 * them.
 */
package com.facebook.cameracore.controller;

import com.facebook.cameracore.mediapipeline.services.touch.interfaces.TouchHandler;

import java.util.ArrayList;
import java.util.List;

public final class GestureDispatcher {
    private final CameraController controller;
    private TouchHandler touchListener;
    private List<GestureListener> listeners;

    public GestureDispatcher(CameraController controller) {
        this.controller = controller;
        this.listeners = new ArrayList<>();
    }

    public void setTouchHandler(TouchHandler listener) {
        touchListener = listener;
    }

    public void addListener(GestureListener listener) {
        // contains compares with equals, so registering the same listener twice keeps one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isZoomAvailable() {
        return controller.isFlashSupported();
    }

    public boolean isRecordingAvailable() {
        return controller.isZoomSupported();
    }

    public com.facebook.cameracore.api.CameraController getCamera() {
        return controller.getCamera();
    }
}
