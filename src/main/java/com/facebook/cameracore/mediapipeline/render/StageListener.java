/*
 * Single-method callback that a RenderStage receives through attach.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * Lets a render stage ask the pipeline to render the current frame to its outputs.
 */
public interface StageListener {
    void requestRender();
}
