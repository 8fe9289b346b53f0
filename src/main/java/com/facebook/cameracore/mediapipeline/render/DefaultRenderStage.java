/*
 * Render stage with no throttling: every available frame asks the listener for a render, and
 * nothing is held back between renders.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * Renders every frame as soon as it is available.
 */
public final class DefaultRenderStage implements RenderStage {
    private StageListener listener;
    private Integer rotationOverride;

    /**
     * A rotation the input is rendered with instead of its own; null uses the input's.
     */
    public final void setRotationOverride(Integer rotationOverride) {
        this.rotationOverride = rotationOverride;
    }

    @Override
    public final void attach(StageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void detach() {
        this.listener = null;
    }

    @Override
    public final void onFrameAvailable() {
        // Frames that arrive while detached are dropped.
        if (listener != null) {
            listener.requestRender();
        }
    }

    /**
     * Nothing to do here, since no frame is ever held back.
     */
    @Override
    public final void onRenderComplete() {
    }
}
