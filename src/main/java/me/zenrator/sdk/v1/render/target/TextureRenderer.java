/*
 * Draws one input texture through the material held by its square. setMaterial stores the material
 * on the square. render reads it back, hands it the input as texture 0 and the ST matrix as the
 * u_STMatrix uniform, then begins and ends it. Setup brings up the target before the square, and
 * release tears them down in the reverse order. A material must be set before render.
 */
package me.zenrator.sdk.v1.render.target;

import android.opengl.Matrix;

import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.render.texture.Texture;
import me.zenrator.sdk.v1.shape.base.ViewConstants;
import me.zenrator.sdk.v1.shape.rendershape.Square;

/**
 * Draws an input texture through a material onto a full-target square, into this target.
 * Drawing is a plain stand-in like the target: the material gets its input and matrices.
 */
public class TextureRenderer extends RenderTexture {
    private final Square mSquare;
    private Texture mInputTexture;
    /**
     * The texture-coordinate transform sent with each draw. It is identity until setStMatrix
     * replaces it.
     */
    private final float[] mStMatrix = new float[16];

    public TextureRenderer(RenderConfig config, int width, int height, boolean hasDepth) {
        super(config, width, height, hasDepth);
        mSquare = new Square(config);
        Matrix.setIdentityM(mStMatrix, 0);
    }

    public void setMaterial(Material material) {
        mSquare.setMaterial(material);
    }

    public void setInputTexture(Texture texture) {
        mInputTexture = texture;
    }

    public void setStMatrix(float[] matrix) {
        // Copies exactly 16 values, so later changes to the caller's array have no effect. An
        // array shorter than 16 throws.
        System.arraycopy(matrix, 0, mStMatrix, 0, 16);
    }

    public Square getSquare() {
        return mSquare;
    }

    @Override
    public void setupGl() {
        super.setupGl();
        mSquare.setupGl();
    }

    @Override
    public void releaseGl() {
        mSquare.releaseGl();
        super.releaseGl();
    }

    public void render(ViewConstants viewConstants) {
        Material material = mSquare.getMaterial();
        // The input is read at every render, so a texture set after setup is still used. A null
        // input is passed on as it is.
        material.setTexture(0, mInputTexture);
        material.setUniform("u_STMatrix", mStMatrix);
        material.begin();
        material.end();
    }
}
