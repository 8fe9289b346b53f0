/*
 * Forwards each render error to the owning coordinator's effectCallbacks, reposting the call
 * through the coordinator's mainHandler instead of invoking it on the thread that reported the
 * error.
 */
package com.facebook.cameracore.capture2;

import com.facebook.cameracore.mediapipeline.render.RenderErrorListener;

final class ErrorForwarder implements RenderErrorListener {
    final CameraCoordinator owner;

    private ErrorForwarder(CameraCoordinator owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    ErrorForwarder(CameraCoordinator owner, byte marker) {
        this(owner);
    }

    @Override
    public final void onError(final Exception e) {
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                ErrorForwarder.this.owner.effectCallbacks.onError(e);
            }
        });
    }
}
