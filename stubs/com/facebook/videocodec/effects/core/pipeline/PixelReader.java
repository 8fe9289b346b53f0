package com.facebook.videocodec.effects.core.pipeline;

import com.facebook.gl.EglSurfaceFactory;
import com.facebook.gl.ShaderFactory;
import com.facebook.gl.Texture;

import java.util.List;

/**
 * A plain stand-in for the outside interface of pixel read-back stages.
 */
public interface PixelReader {
    void initialize(ShaderFactory shaderFactory, EglSurfaceFactory surfaceFactory);

    boolean render(Texture texture, float[] surfaceTransformMatrix, float[] sceneTransformMatrix, float[] videoTransformMatrix);

    void deliver();

    void setSize(int width, int height);

    void setSizeFixed(boolean fixed);

    boolean hasActiveFilters();

    void release();

    void setFilters(List<PixelConsumer> filters);

    PixelFormat getFormat();

    void setFlipped(boolean flipped, ShaderFactory factory);
}
