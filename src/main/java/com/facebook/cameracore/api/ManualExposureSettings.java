/*
 * Mutable holder whose public fields can be written one by one, or all together through update,
 * which assigns the three values as given without validation.
 */
package com.facebook.cameracore.api;

/**
 * Sensor exposure values for manual exposure: frame duration and exposure time in nanoseconds and
 * sensitivity as ISO. The camera keeps it updated with the values of its latest capture result.
 */
public final class ManualExposureSettings {
    public long frameDuration;
    public long exposureTime;
    public int sensitivity;

    public final void update(long frameDuration, long exposureTime, int sensitivity) {
        this.frameDuration = frameDuration;
        this.exposureTime = exposureTime;
        this.sensitivity = sensitivity;
    }
}
