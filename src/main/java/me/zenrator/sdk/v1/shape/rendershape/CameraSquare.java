/*
 * A square whose material draws with a texture shader set to sample an external texture. Each
 * frame, its u_MVPMatrix is the display transform alone. The transform starts as identity and is
 * replaced through setDisplayTransform.
 */
package me.zenrator.sdk.v1.shape.rendershape;

import android.opengl.Matrix;

import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.shape.base.ViewConstants;
import me.zenrator.sdk.v1.shape.shaders.TextureShader;

/**
 * The camera image as a full-screen square: it samples the camera's external texture and is
 * placed by the display transform alone, with no view or projection.
 */
public class CameraSquare extends Square {
    private final float[] mDisplayTransform = new float[16];

    public CameraSquare(RenderConfig config) {
        super(config);
        TextureShader shader = new TextureShader();
        shader.useExternalTexture = true;
        getMaterial().setShader(shader);
        Matrix.setIdentityM(mDisplayTransform, 0);
    }

    public void setDisplayTransform(float[] matrix) {
        // Copies 16 values, so the caller may reuse its array; a shorter array throws.
        System.arraycopy(matrix, 0, mDisplayTransform, 0, 16);
    }

    @Override
    public void beginFrame(ViewConstants viewConstants) {
        super.beginFrame(viewConstants);
        // Set after the base frame setup, so this is the last u_MVPMatrix given to the material
        // for the frame.
        mMaterial.setUniform("u_MVPMatrix", mDisplayTransform);
    }
}
