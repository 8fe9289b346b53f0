/*
 * Static helpers that build Materials for shapes made from scripts.
 */
package me.zenrator.sdk.v1.graphics.material;

import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.render.texture.Texture;
import me.zenrator.sdk.v1.shape.shaders.TextureShader;

/**
 * Builds the materials that script-made shapes use.
 */
public final class MaterialFactory {
    private MaterialFactory() {
    }

    /** A material that draws the texture with its alpha, blended over what is behind. */
    public static Material createTextureMaterial(Texture texture) {
        Material material = new Material();
        // The constructor already installs a TextureShader, so this only swaps in a fresh one; the
        // default blend mode and opacity 1 are kept.
        material.setShader(new TextureShader());
        material.setTexture(0, texture);
        return material;
    }
}
