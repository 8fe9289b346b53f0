/*
 * Builds a two-pass blur, a horizontal FastBilinearBlurShader pass followed by a vertical one, and
 * registers both through setPasses.
 */
package me.zenrator.sdk.v1.render.effect;

import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.shape.shaders.BlurShader;
import me.zenrator.sdk.v1.shape.shaders.FastBilinearBlurShader;

/**
 * The cheaper skin smoothing: a blur that uses the texture unit's bilinear filtering to read two
 * pixels per sample, first across, then down.
 */
public class FastSoftSkinRenderer extends EffectRenderer {
    public FastSoftSkinRenderer(RenderConfig config, int width, int height, boolean endiannessSwapBGRA) {
        super(config, width, height, endiannessSwapBGRA);
        Material horizontal = new Material();
        horizontal.setShader(new FastBilinearBlurShader(BlurShader.Direction.Horizontal));
        Material vertical = new Material();
        vertical.setShader(new FastBilinearBlurShader(BlurShader.Direction.Vertical));
        // Order matters: setInputStMatrix writes to element 0, the horizontal pass, which is the
        // one that reads the camera input.
        setPasses(new Material[] {horizontal, vertical});
    }
}
