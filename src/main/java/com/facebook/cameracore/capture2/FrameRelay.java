/*
 * Adapts camera frames to pipeline events. Registered as a frame listener on a camera controller,
 * it wraps each incoming frame in one reused CameraFrameEvent and passes that event to the
 * pipeline listener. CameraSession attaches it when a preview starts, and the preview host
 * detaches it on pause and for the length of a photo capture.
 */
package com.facebook.cameracore.capture2;

import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.Frame;
import com.facebook.cameracore.api.FrameListener;
import com.facebook.videocodec.effects.core.events.CameraFrameEvent;
import com.google.common.base.Preconditions;

class FrameRelay implements FrameListener {
    private static final Class<?> logTag;
    /**
     * One event object serves every frame; each call replaces its frame before passing it on.
     */
    private final CameraFrameEvent frameProcessor;
    private final com.facebook.cameracore.mediapipeline.input.FrameListener pipeline;

    static {
        logTag = FrameRelay.class;
    }

    public FrameRelay(com.facebook.cameracore.mediapipeline.input.FrameListener pipelineListener) {
        this.frameProcessor = new CameraFrameEvent();
        this.pipeline = pipelineListener;
    }

    /**
     * Both methods throw IllegalArgumentException for a null camera.
     */
    final void attachCamera(CameraController camera) {
        Preconditions.checkArgument(camera != null, "Camera can't be null");
        camera.addFrameListener(this);
    }

    final void detachCamera(CameraController camera) {
        Preconditions.checkArgument(camera != null, "Camera can't be null");
        camera.removeFrameListener(this);
    }

    @Override
    public final void onFrame(Frame frame) {
        this.frameProcessor.setFrame(frame);
        this.pipeline.onProcessed(this.frameProcessor);
    }
}
