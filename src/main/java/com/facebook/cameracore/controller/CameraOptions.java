/*
 * Public mutable flags that CameraController reads: capture mode, which gestures to register, and
 * the camera id given to the factory.
 */
package com.facebook.cameracore.controller;

public final class CameraOptions {
    // defaults to VIDEO
    public int mode = CameraMode.VIDEO;

    public boolean enablePinchZoom = true;
    public boolean enableTapFocus = true;

    public int cameraId;
}
