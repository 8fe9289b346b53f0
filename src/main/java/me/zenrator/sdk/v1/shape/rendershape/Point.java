/*
 * Draws a small square quad of side mSize centred at (mX, mY) in the z = 0 plane with a
 * constant-color shader. setPosition and setSize rebuild the four corner positions at once. Its
 * draw replaces the base frame sequence entirely, so no visibility check, uniform upload or depth
 * setup from BaseRenderShape runs for it.
 */
package me.zenrator.sdk.v1.shape.rendershape;

import android.opengl.Matrix;

import me.zenrator.sdk.v1.gl.render.AttributeType;
import me.zenrator.sdk.v1.gl.render.ColorAttribute;
import me.zenrator.sdk.v1.gl.render.ModelTransform;
import me.zenrator.sdk.v1.gl.render.PositionAttribute;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.render.VertexLayout;
import me.zenrator.sdk.v1.shape.base.ViewConstants;
import me.zenrator.sdk.v1.shape.shaders.ConstantColorShader;

public class Point extends BaseRenderShape {
    private float mSize = 1.0F;
    private float mX = 0.0F;
    private float mY = 0.0F;
    float[] mLookAtMatrix = new float[16];
    /**
     * Shadows the base enabled state; isEnabled and setIsEnabled here read and write only this
     * field.
     */
    private boolean enabled = true;

    public Point(RenderConfig config) {
        super(config);
        this.mRenderData.setVertexCount(4);
        this.mRenderData.setIndexCount(6);
        this.updateVertices();
        // Four RGBA colors, four floats per vertex, one per corner.
        this.mRenderData.getColors().setData(AttributeType.Color, new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 1.0F}, 4);
        short[] indicesData = new short[]{0, 1, 2, 2, 3, 0};
        this.mRenderData.getIndices().setIndices(AttributeType.Index, indicesData, indicesData.length);

        Matrix.setLookAtM(this.mLookAtMatrix, 0, 0.0F, 0.0F, 10.0F, 0.0F, 0.0F, -5.0F, 0.0F, 1.0F, 0.0F);
        ConstantColorShader layout = new ConstantColorShader(1.0F, 0.0F, 0.0F, 1.0F);
        this.mMaterial.setShader(layout);
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void updateVertices() {
        // Corners go bottom-left, bottom-right, top-right, top-left: size 2 at (1, 0) gives x from
        // 0 to 2 and y from -1 to 1.
        float[] verticesData = new float[]{-this.mSize / 2.0F + this.mX, -this.mSize / 2.0F + this.mY, 0.0F, this.mSize / 2.0F + this.mX, -this.mSize / 2.0F + this.mY, 0.0F, this.mSize / 2.0F + this.mX, this.mSize / 2.0F + this.mY, 0.0F, -this.mSize / 2.0F + this.mX, this.mSize / 2.0F + this.mY, 0.0F};
        this.mRenderData.getPositions().setData(AttributeType.Position, verticesData, 4);
    }

    @Override
    public void initVertexLayout(VertexLayout outVertexLayout) {
        outVertexLayout.add(new PositionAttribute());
        outVertexLayout.add(new ColorAttribute());
    }

    public void setPosition(float x, float y) {
        this.mX = x;
        this.mY = y;
        this.updateVertices();
    }

    public void setSize(float size) {
        this.mSize = size;
        this.updateVertices();
    }

    @Override
    public void setupGl() {
        super.setupGl();
    }

    @Override
    public void draw(ViewConstants viewConstants) {
        ModelTransform modelTransform = this.getModelTransform();
        // The model slot is reset and multiplied by the projection matrix on each draw, so nothing
        // accumulates across frames.
        modelTransform.setIdentity();
        modelTransform.multiply(viewConstants.projectionMatrix());
        this.mMaterial.begin();
        this.mMaterial.bindRenderData(this.mRenderData, 0);
        // Six indices, the two triangles of the quad, from offset 0.
        this.mRenderData.getIndices().draw(6, 0);
        this.mMaterial.unbindRenderData(this.mRenderData);
        this.mMaterial.end();
    }
}
