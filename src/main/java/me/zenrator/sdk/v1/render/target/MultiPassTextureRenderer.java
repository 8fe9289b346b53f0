/*
 * Chains materials over one input texture inside this target. render binds the target and gives
 * the first material the set input. Every later material gets this target's own texture. The
 * target is then unbound. Call setMaterials before setupGl and releaseGl so that both reach every
 * material, and call setInputTexture before render.
 */
package me.zenrator.sdk.v1.render.target;

import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.render.texture.Texture;
import me.zenrator.sdk.v1.shape.base.ViewConstants;

/**
 * Runs an input texture through several materials in turn, each pass reading the one before, and
 * leaves the result in this target. Drawing is a plain stand-in like the target: each pass's
 * material gets its input.
 */
public class MultiPassTextureRenderer extends RenderTexture {
    /**
     * When true, render releases the input after the passes and forgets it, so each later render
     * needs a new setInputTexture.
     */
    private final boolean mShouldDestroyInputTexture;
    /**
     * Starts empty, so setup, release and render skip the material work until setMaterials is
     * called. A null array would throw in those loops.
     */
    private Material[] mMaterials = new Material[0];
    private Texture mInputTexture;

    public MultiPassTextureRenderer(RenderConfig config, int width, int height,
            boolean shouldDestroyInputTexture) {
        super(config, width, height, false);
        mShouldDestroyInputTexture = shouldDestroyInputTexture;
    }

    public void setMaterials(Material[] materials) {
        mMaterials = materials;
    }

    protected Material[] getMaterials() {
        return mMaterials;
    }

    public void setInputTexture(Texture texture) {
        mInputTexture = texture;
    }

    @Override
    public void setupGl() {
        super.setupGl();
        for (Material material : mMaterials) {
            material.setupGl();
        }
    }

    @Override
    public void releaseGl() {
        for (Material material : mMaterials) {
            material.releaseGl();
        }
        super.releaseGl();
    }

    public void render(ViewConstants viewConstants) {
        Texture input = mInputTexture;
        bind();
        for (Material material : mMaterials) {
            material.setTexture(0, input);
            material.begin();
            material.end();
            // From the second pass on, the input is this target's texture. For example, with three
            // materials pass 1 reads the set input, and passes 2 and 3 read getTexture().
            input = getTexture();
        }
        unbind();
        // Runs after unbind, once every pass has been handed the input. A null input is skipped.
        if (mShouldDestroyInputTexture && mInputTexture != null) {
            mInputTexture.release();
            mInputTexture = null;
        }
    }
}
