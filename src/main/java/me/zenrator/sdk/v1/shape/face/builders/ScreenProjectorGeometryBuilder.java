/*
 * Wraps another GeometryBuilder and turns its 3D vertices into 2D screen positions. When construct
 * gets a FaceData with a new timestamp, it first rebuilds the wrapped geometry. It then maps every
 * vertex through a chain made of the face model matrix followed by the scene's view, projection
 * and inverse display matrices, and divides by w. getVertices returns these two-floats-per-vertex
 * results, while getVerticesCount still reports the wrapped builder's count.
 */
package me.zenrator.sdk.v1.shape.face.builders;

import android.opengl.Matrix;

import me.zenrator.sdk.v1.math.CoordinateMapper;
import me.zenrator.sdk.v1.gl.render.TransformChain;
import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.base.SceneState;
import me.zenrator.sdk.v1.shape.base.ViewConstants;

public class ScreenProjectorGeometryBuilder implements GeometryBuilder {
    private TransformChain mModelViewProjTransform;
    protected float[] mTmpVec;
    protected float[] mScreenCoords;
    private long mLastTimestamp;
    private float[] mInvStMatrix;
    private GeometryBuilder mGeometryBuilder;

    public ScreenProjectorGeometryBuilder(GeometryBuilder gb, SceneState scene) {
        super();

        this.mTmpVec = new float[4];
        this.mLastTimestamp = 0;
        this.mModelViewProjTransform = new TransformChain();
        this.mInvStMatrix = new float[16];

        this.mGeometryBuilder = gb;
        // Two floats (x, y) per vertex, sized once from the wrapped builder's count; the wrapped
        // vertices use three floats each.
        this.mScreenCoords = new float[this.mGeometryBuilder.getVerticesCount() * 2];

        Matrix.invertM(this.mInvStMatrix, 0, scene.getViewConstants().previewSTMatrix(), 0);

        // Empty first slot, overwritten with each face's model matrix in convertToScreenSpace.
        this.mModelViewProjTransform.addTransform();
        ViewConstants viewConstants = scene.getViewConstants();
        this.mModelViewProjTransform.addMatrix(viewConstants.viewMatrix());
        this.mModelViewProjTransform.addMatrix(viewConstants.projectionMatrix());
        this.mModelViewProjTransform.addMatrix(viewConstants.inverseDisplayTransform());

        this.mModelViewProjTransform.build();
        this.mModelViewProjTransform.update();
    }

    private void convertToScreenSpace(FaceData data, float[] outCoords, float[] worldCoords, int offset, int count) {
        // Only this first transform changes per call; the other matrices of the chain were added
        // in the constructor.
        this.mModelViewProjTransform.getFirstTransform().set(data.modelMatrix);
        for (int i = 0; i < count; ++i) {
            CoordinateMapper.mapPoint(this.mTmpVec, 0, this.mModelViewProjTransform.getMatrix(), worldCoords, (offset + i) * 3);
            // perspective divide into normalized screen coordinates
            outCoords[(offset + i) * 2] = this.mTmpVec[0] / this.mTmpVec[3];
            outCoords[(offset + i) * 2 + 1] = this.mTmpVec[1] / this.mTmpVec[3];
        }
    }

    @Override
    public void construct(FaceData data) {
        // Skips repeated calls for the same frame; because mLastTimestamp starts at 0, FaceData
        // stamped 0 is treated as already processed.
        if (this.mLastTimestamp != data.timestamp) {
            this.mGeometryBuilder.construct(data);
            this.convertToScreenSpace(data, this.mScreenCoords, this.mGeometryBuilder.getVertices(), 0, this.mGeometryBuilder.getVerticesCount());
            this.mLastTimestamp = data.timestamp;
        }
    }

    @Override
    public int getVerticesCount() {
        return this.mGeometryBuilder.getVerticesCount();
    }

    @Override
    public float[] getVertices() {
        return this.mScreenCoords;
    }
}
