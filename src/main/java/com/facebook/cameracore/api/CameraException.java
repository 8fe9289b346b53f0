/*
 * Checked exception for camera failures, carrying a message and optionally the cause.
 */
package com.facebook.cameracore.api;

public class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }

    public CameraException(String message, Throwable e) {
        super(message, e);
    }
}
