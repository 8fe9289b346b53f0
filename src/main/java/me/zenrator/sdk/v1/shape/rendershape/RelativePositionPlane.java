/*
 * Draws a textured quad whose screen rectangle a RelativePositionHelper derives from alignment,
 * spacing and size. For each visible frame it saves the view constants' matrices and replaces view
 * and projection with identity, so vertex positions are used as clip-space coordinates; endFrame
 * restores them. Corner positions are recomputed from the helper only when the layout or the
 * surface changes.
 */
package me.zenrator.sdk.v1.shape.rendershape;

import android.opengl.Matrix;

import me.zenrator.sdk.v1.math.CoordinateMapper;
import me.zenrator.sdk.v1.gl.render.AttributeType;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.shape.base.ViewConstants;

public class RelativePositionPlane extends Square {
    private static final float[] TEXTURE_COORD_DATA = new float[]{1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    private final RelativePositionHelper mPositionHelper;

    /**
     * Kept at identity and loaded into the model slot each frame, so every slot of the chain is
     * identity during this shape's frame.
     */
    private float[] mMatrix = new float[16];

    private boolean mLayoutChanged;

    public RelativePositionPlane(RenderConfig config) {
        super(config);
        Matrix.setIdentityM(mMatrix, 0);
        this.mPositionHelper = new RelativePositionHelper();
        this.mRenderData.setVertexCount(4);
        this.mRenderData.setIndexCount(6);
        // Same two-triangle winding as the Square base, over the four corners written by
        // updateVertices.
        this.mRenderData.getIndices().setIndices(AttributeType.Index, new short[]{0, 1, 2, 2, 3, 0}, 6);
    }

    public void setSize(int width, int height) {
        this.mPositionHelper.setSize(width, height);
        this.mLayoutChanged = true;
    }

    public void setLayoutParam(int horizontalAlignmentType, int horizontalSpacingPx, int verticalAlignmentType, int verticalSpacingPx, boolean fitWidth, boolean fitHeight) {
        this.mPositionHelper.setLayoutParam(horizontalAlignmentType, horizontalSpacingPx, verticalAlignmentType, verticalSpacingPx, fitWidth, fitHeight);
        this.mLayoutChanged = true;
    }

    @Override
    public void beginFrame(ViewConstants viewConstants) {
        super.beginFrame(viewConstants);
        // Geometry is rebuilt only when surface size or density changes, or after a call to setSize
        // or setLayoutParam.
        if (this.mPositionHelper.updateParentSize(viewConstants.surfaceWidth(), viewConstants.surfaceHeight(), viewConstants.getDisplayDensity()) || this.mLayoutChanged) {
            this.mLayoutChanged = false;
            this.updateVertices();
        }

    }

    @Override
    public boolean updateFrame(ViewConstants viewConstants) {
        if(super.updateFrame(viewConstants)) {
            // pushMatrices here pairs with popMatrices in endFrame, which the base draw calls only
            // when this returns true; returning false pushes nothing.
            viewConstants.pushMatrices();
            // Identity is written into the arrays returned by viewConstants, so this change must
            // stay inside the push/pop pair.
            Matrix.setIdentityM(viewConstants.projectionMatrix(), 0);
            Matrix.setIdentityM(viewConstants.viewMatrix(), 0);
            mModelTransform.set(mMatrix);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void endFrame(ViewConstants viewConstants) {
        viewConstants.popMatrices();
        super.endFrame(viewConstants);
    }

    private void updateVertices() {
        float left = this.mPositionHelper.getLeft() / this.mPositionHelper.getAdjustedParentWidth();
        float top = this.mPositionHelper.getTop() / this.mPositionHelper.getAdjustedParentHeight();
        float right = this.mPositionHelper.getRight() / this.mPositionHelper.getAdjustedParentWidth();
        float bottom = this.mPositionHelper.getBottom() / this.mPositionHelper.getAdjustedParentHeight();
        // Corners follow the Square order: right-bottom, right-top, left-top, left-bottom. With
        // left 140 in a parent of 360, the left edge sits at about 0.39 of the width before
        // conversion.
        float[] verticesData = new float[]{right, bottom, 0.0F, right, top, 0.0F, left, top, 0.0F, left, bottom, 0.0F};
        this.convertVertices(verticesData);
        this.mRenderData.getPositions().setData(AttributeType.Position, verticesData, 4);
        // Texture coordinates are rewritten with the vertices; v here runs opposite to the
        // Square's default coordinates.
        this.mRenderData.getTexCoords0().setData(AttributeType.TexCoords0, TEXTURE_COORD_DATA, 4);
    }

    // maps 0..1 layout coordinates to clip space, flipping the y axis
    private void convertVertices(float[] coords) {
        // Walks three floats per vertex; the z value is copied unchanged.
        for(int i = 0; i < coords.length / 3; ++i) {
            coords[i * 3 + 0] = CoordinateMapper.lerp(coords[i * 3], -1.0F, 1.0F);
            coords[i * 3 + 1] = CoordinateMapper.lerp(coords[i * 3 + 1], 1.0F, -1.0F);
            coords[i * 3 + 2] = coords[i * 3 + 2];
        }

    }
}
