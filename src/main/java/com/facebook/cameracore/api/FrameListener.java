/*
 * Callback that receives camera frames once registered through CameraController.addFrameListener.
 */
package com.facebook.cameracore.api;

public interface FrameListener {
    void onFrame(Frame frame);
}
