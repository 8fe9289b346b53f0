/*
 * One-method sink that RenderPipeline calls with each failed task's exception.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * Told of an exception thrown on the render thread.
 */
public interface RenderErrorListener {
    void onError(Exception e);
}
