/*
 * Stage contract: attach hands over the listener, the frame callbacks follow on the GL thread, and
 * detach ends them.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * Decides when frames that arrive are rendered. Calls come on the GL thread.
 */
public interface RenderStage {
    void attach(StageListener listener);

    void detach();

    void onFrameAvailable();

    void onRenderComplete();
}
