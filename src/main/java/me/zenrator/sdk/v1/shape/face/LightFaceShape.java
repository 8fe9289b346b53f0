/*
 * A face shape that adds a repeating light texture on unit 1, with per-frame influence and offset
 * uniforms.
 */
package me.zenrator.sdk.v1.shape.face;

import android.opengl.GLES20;

import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.render.texture.Texture;
import me.zenrator.sdk.v1.shape.base.ViewConstants;

public class LightFaceShape extends FaceShape {

    public float influence = 1.0f;

    public float offsetX = 0, offsetY = 0;

    public LightFaceShape(RenderConfig config, GeometryType geometryType, boolean isHighPoly) {
        super(config, geometryType, isHighPoly);
    }

    public void setLightTexture(Texture texture) {
        texture.setWrapMode(GLES20.GL_REPEAT, GLES20.GL_REPEAT);
        getMaterial().setTexture(1, texture);
    }

    @Override
    public void beginFrame(ViewConstants viewConstants) {
        mMaterial.setUniform("influence", influence);
        // Keeps only the fractional part, e.g. 2.25 gives 0.25 and -1.25 gives -0.25, holding the
        // uniform within (-1, 1).
        mMaterial.setUniform("offset", offsetX % 1.f, offsetY % 1.f);
        super.beginFrame(viewConstants);
    }


}
