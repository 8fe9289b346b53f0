/*
 * Allows one render in flight and keeps a single pending flag, so three frames that arrive during
 * one render lead to just one more render.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * Renders camera preview frames one at a time: a frame that arrives while one is being rendered
 * is rendered after it, and further frames in between are dropped.
 */
public final class PreviewRenderStage implements RenderStage {
    private StageListener listener;
    private boolean rendering;
    private boolean framePending;

    @Override
    public final void attach(StageListener listener) {
        this.listener = listener;
        // Reset so that a render still marked in flight from before attach cannot block new
        // frames.
        this.rendering = false;
        this.framePending = false;
    }

    @Override
    public final void detach() {
        this.listener = null;
    }

    @Override
    public final void onFrameAvailable() {
        if (rendering) {
            framePending = true;
        } else {
            render();
        }
    }

    @Override
    public final void onRenderComplete() {
        rendering = false;
        if (framePending) {
            framePending = false;
            render();
        }
    }

    private void render() {
        // Without a listener nothing is marked in flight, so the next frame tries again.
        if (listener != null) {
            rendering = true;
            listener.requestRender();
        }
    }
}
