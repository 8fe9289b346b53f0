/*
 * Carries the GL buffer usage hint for meshes; MeshLoader2 passes it to each RenderData it builds,
 * and the no-argument form uses GL_DYNAMIC_DRAW.
 */
package me.zenrator.sdk.v1.gl.render;

import android.opengl.GLES20;

/**
 * Settings shared by the shapes of one effect.
 */
public class RenderConfig {
    private final int mBufferUsage;

    public RenderConfig() {
        // Face meshes change every frame.
        this(GLES20.GL_DYNAMIC_DRAW);
    }

    public RenderConfig(int bufferUsage) {
        mBufferUsage = bufferUsage;
    }

    /** @return The GL usage hint for vertex buffers */
    public int getBufferUsage() {
        return mBufferUsage;
    }
}
