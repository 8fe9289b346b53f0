package com.facebook.optic;

/**
 * Thrown when a camera setting is not supported by the camera device.
 */
public final class CameraSettingsException extends RuntimeException {

    /**
     * The settings instance whose request failed, kept for whoever catches this.
     */
    final CameraSettings context;

    /**
     * Initialize with a parent {@link CameraSettings} context and string description of
     * the error.
     * @param context CameraSettings in which the exception occurred.
     * @param message Useful debug information for developer.
     */
    public CameraSettingsException(CameraSettings context, String message) {
        super(message);
        this.context = context;
    }
}
