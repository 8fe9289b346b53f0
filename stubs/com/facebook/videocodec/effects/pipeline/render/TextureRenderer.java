package com.facebook.videocodec.effects.pipeline.render;

import com.facebook.gl.ShaderFactory;
import com.facebook.gl.ShaderProgram;
import com.facebook.gl.Texture;
import com.facebook.videocodec.effects.common.RenderMode;
import com.facebook.videocodec.effects.core.gl.GlHelper;

/**
 * A plain stand-in for the outside renderer that draws a texture to the current surface. It keeps
 * the program, vertices and mode it is given; drawing does no GL work.
 */
public class TextureRenderer {
    private final GlHelper glHelper;
    private ShaderProgram program;
    private boolean external;
    private float[] vertexCoords;
    private RenderMode renderMode = RenderMode.DEFAULT;

    public TextureRenderer(GlHelper glHelper) {
        this.glHelper = glHelper;
    }

    public void initialize(ShaderFactory shaderFactory) {
        configure(false, shaderFactory);
    }

    /** Picks the program for an external (camera) texture or a 2D one. */
    public void configure(boolean external, ShaderFactory shaderFactory) {
        this.external = external;
        if (shaderFactory != null) {
            program = shaderFactory.create(0, 0, false);
        }
    }

    public void setVertexCoords(float[] vertexCoords) {
        this.vertexCoords = vertexCoords;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public void draw(Texture texture, float[] textureMatrix, float[] outputMatrix, float[] sceneMatrix, long timestampNs) {
        if (program != null) {
            program.use().setTexture("sTexture", texture);
        }
    }
}
