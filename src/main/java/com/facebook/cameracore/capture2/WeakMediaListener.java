/*
 * Passes each pipeline event on to a weakly held CameraCoordinator, so this listener does not keep
 * it reachable; events are dropped once the coordinator has been collected.
 */
package com.facebook.cameracore.capture2;

import com.facebook.cameracore.mediapipeline.input.FrameListener;
import com.facebook.videocodec.effects.core.pipeline.PipelineEvent;

import java.lang.ref.WeakReference;

final class WeakMediaListener implements FrameListener {
    private final WeakReference<CameraCoordinator> listenerRef;

    public WeakMediaListener(CameraCoordinator coordinator) {
        this.listenerRef = new WeakReference<>(coordinator);
    }

    @Override
    public final void onProcessed(PipelineEvent frame) {
        CameraCoordinator coordinator = this.listenerRef.get();
        if (coordinator != null) {
            coordinator.onProcessed(frame);
        }
    }
}
