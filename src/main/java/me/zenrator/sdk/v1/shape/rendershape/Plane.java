/*
 * Draws a flat textured rectangle centered on the origin in the z = 0 plane, sized by the
 * constructor's width and height. Its own writeDepthBuffer flag can force depth writes off for the
 * frame, on top of the base depth settings.
 */
package me.zenrator.sdk.v1.shape.rendershape;

import android.opengl.GLES20;

import me.zenrator.sdk.v1.gl.render.AttributeType;
import me.zenrator.sdk.v1.gl.render.PositionAttribute;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.render.TexCoordAttribute;
import me.zenrator.sdk.v1.gl.render.VertexLayout;
import me.zenrator.sdk.v1.shape.base.ViewConstants;

public class Plane extends BaseRenderShape {
    public boolean writeDepthBuffer = true;

    @Override
    public void initVertexLayout(VertexLayout outVertexLayout) {
        outVertexLayout.add(new PositionAttribute());
        outVertexLayout.add(new TexCoordAttribute());
    }

    @Override
    public void beginFrame(ViewConstants viewConstants) {
        super.beginFrame(viewConstants);
        if (!this.writeDepthBuffer) {
            // Runs after the base glDepthMask call, so it overrides writeToDepthBuffer for this
            // frame.
            GLES20.glDepthMask(false);
        }

    }

    @Override
    public void endFrame(ViewConstants viewConstants) {
        if (!this.writeDepthBuffer) {
            GLES20.glDepthMask(true);
        }

        super.endFrame(viewConstants);
    }

    public Plane(RenderConfig config, float width, float height) {
        super(config);
        // Half extents: width 2 and height 1 give corners at x = ±1 and y = ±0.5.
        float w = width * 0.5F;
        float h = height * 0.5F;
        float[] verticesData = new float[]{-w, -h, 0.0F, w, -h, 0.0F, w, h, 0.0F, -w, h, 0.0F};
        // The v coordinate is flipped: the bottom corners get v = 1 and the top corners v = 0.
        float[] textureCoords = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
        short[] indicesData = new short[]{0, 1, 2, 2, 3, 0};
        this.mRenderData.setVertexCount(4);
        this.mRenderData.setIndexCount(6);
        this.mRenderData.getPositions().setData(AttributeType.Position, verticesData, 4);
        this.mRenderData.getTexCoords0().setData(AttributeType.TexCoords0, textureCoords, 4);
        this.mRenderData.getIndices().setIndices(AttributeType.Index, indicesData, indicesData.length);
    }
}
