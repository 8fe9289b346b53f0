/*
 * Base for full-frame image passes over the camera texture. Subclasses build the Materials;
 * setPasses makes each one opaque, gives it a one-texel step in u_BlurSize and hands the list to
 * MultiPassTextureRenderer. The input texture matrix goes to the first pass, and the output is the
 * renderer's own texture.
 */
package me.zenrator.sdk.v1.render.effect;

import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.render.target.MultiPassTextureRenderer;
import me.zenrator.sdk.v1.render.texture.Texture;

/**
 * An image effect over the camera preview, made of blur passes; subclasses give the passes.
 * Drawing is a plain stand-in, as in the passes it builds on.
 */
public abstract class EffectRenderer extends MultiPassTextureRenderer {
    private final boolean mEndiannessSwapBGRA;

    /**
     * @param endiannessSwapBGRA Whether the output is read back in BGRA byte order; it matters
     *     only to a real readback, which this stand-in does not make
     */
    protected EffectRenderer(RenderConfig config, int width, int height, boolean endiannessSwapBGRA) {
        super(config, width, height, false);
        mEndiannessSwapBGRA = endiannessSwapBGRA;
    }

    protected void setPasses(Material[] passes) {
        for (Material pass : passes) {
            pass.setRenderMode(0);
            // One texel in texture coordinates: a target 720 wide and 1280 high gets 1/720 and
            // 1/1280.
            pass.setUniform("u_BlurSize", 1.0f / mWidth, 1.0f / mHeight);
        }
        setMaterials(passes);
    }

    /** Sets the texture matrix of the input, read by the first pass. */
    public void setInputStMatrix(float[] matrix) {
        getMaterials()[0].setUniform("u_STMatrix", matrix);
    }

    public Texture getOutputTexture() {
        return getTexture();
    }
}
