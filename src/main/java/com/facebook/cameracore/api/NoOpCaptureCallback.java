package com.facebook.cameracore.api;

/**
 * Shared CaptureCallback whose callbacks all do nothing, for callers that must pass a callback but
 * ignore the outcome.
 */
public final class NoOpCaptureCallback extends AbstractCaptureCallback {
    public static final NoOpCaptureCallback INSTANCE = new NoOpCaptureCallback();

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onFailed(Throwable throwable) {
    }
}
