/*
 * Builds two materials, each holding a bilateral blur shader, one set to the horizontal direction
 * and one to the vertical, and hands them to the base effect renderer as its passes. The
 * constructor does all of the setup.
 */
package me.zenrator.sdk.v1.render.effect;

import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.shape.shaders.BilateralBlurShader;
import me.zenrator.sdk.v1.shape.shaders.BlurShader;

/**
 * Smooths skin with an edge-keeping (bilateral) blur, first across, then down.
 */
public class SoftSkinRenderer extends EffectRenderer {
    public SoftSkinRenderer(RenderConfig config, int width, int height, boolean endiannessSwapBGRA) {
        super(config, width, height, endiannessSwapBGRA);
        Material horizontal = new Material();
        horizontal.setShader(new BilateralBlurShader(BlurShader.Direction.Horizontal));
        Material vertical = new Material();
        vertical.setShader(new BilateralBlurShader(BlurShader.Direction.Vertical));
        // The array puts the horizontal blur first and the vertical second.
        setPasses(new Material[] {horizontal, vertical});
    }
}
