/*
 * Base CaptureCallback whose onStarted does nothing, so subclasses only implement onFailed and
 * onFinished.
 */
package com.facebook.cameracore.api;

public abstract class AbstractCaptureCallback implements CaptureCallback {
    @Override
    public void onStarted() {
    }
}
