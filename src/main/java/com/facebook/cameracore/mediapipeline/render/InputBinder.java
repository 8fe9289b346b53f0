/*
 * Lets an input switch between its own texture and the pipeline's SurfaceTexture, hand over that
 * texture, and ask for its changes to be applied.
 */
package com.facebook.cameracore.mediapipeline.render;

import com.facebook.gl.Texture;

/**
 * Given to a VideoInput when it is attached, so it can supply its own texture and ask the
 * pipeline to take up changes to it.
 */
public interface InputBinder {
    /**
     * True when the input draws from a texture it supplies; false when frames come through the
     * pipeline's SurfaceTexture.
     */
    void setTextureEnabled(boolean enabled);

    void setTexture(Texture texture);

    /** Applies the input's current texture, size and rotation. */
    void commit();
}
