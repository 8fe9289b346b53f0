/*
 * A tracked-face mesh shape. updateFace rebuilds vertex positions through a geometry builder and
 * resets the model transform to the face's model matrix, or to a default pose when no face is
 * given. applyTransform multiplies the helper's extra transform onto that result, so it belongs
 * after updateFace; repeated calls without a new face compound it. Triangle indices and UVs are
 * supplied separately and persist across updates.
 */
package me.zenrator.sdk.v1.shape.face;

import me.zenrator.sdk.v1.gl.render.AttributeType;
import me.zenrator.sdk.v1.gl.render.PositionAttribute;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.render.TexCoordAttribute;
import me.zenrator.sdk.v1.gl.render.VertexLayout;
import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.face.builders.GeometryBuilder;
import me.zenrator.sdk.v1.shape.face.builders.HighPolyGeometryBuilder;
import me.zenrator.sdk.v1.shape.face.builders.LowPolyGeometryBuilder;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;
import me.zenrator.sdk.v1.shape.transform.CanTransform;
import me.zenrator.sdk.v1.shape.transform.ShapeTransformHelper;

public class FaceShape extends BaseRenderShape implements CanAttachToFace, CanTransform {

    private static final String TAG = "FaceShape";

    /**
     * Used only to configure the low-poly builder.
     */
    GeometryType geometryType;
    protected int numIndices;
    protected GeometryBuilder mGeometryBuilder;
    private ShapeTransformHelper mTransformHelper;

    /**
     * -1 means not attached to any tracked face; ShapeContainer then passes a null face.
     */
    private int mFaceIndex = -1;

    /**
     * Read once in the constructor by the low-poly builder, so later changes do not reach it.
     */
    public float chinSize = 20.0f;

    public boolean doubleSided = false;

    public boolean smoothSkin = false;

    public FaceShape(RenderConfig config, GeometryType geometryType, boolean isHighPoly) {
        super(config);
        this.geometryType = geometryType;
        // Off by default; subclasses such as DisplaceFaceShape turn reading on.
        writeToDepthBuffer = false;
        readFromDepthBuffer = false;

        if (isHighPoly) {
            mGeometryBuilder = new HighPolyGeometryBuilder();
        } else {
            mGeometryBuilder = new LowPolyGeometryBuilder(geometryType, chinSize);
        }

        mRenderData.setVertexCount(mGeometryBuilder.getVerticesCount());
        mTransformHelper = new ShapeTransformHelper();
    }

    @Override
    public void initVertexLayout(VertexLayout layout) {
        layout.add(new PositionAttribute());
        layout.add(new TexCoordAttribute ());
    }

    @Override
    public void updateFace(FaceData face) {
        // Reset first so the model transform never accumulates across frames.
        mModelTransform.setIdentity();

        if (face == null) {
            mModelTransform.multiply(ShapeTransformHelper.DEFAULT_MODEL_TRANSFORM);
        } else {
            mModelTransform.multiply(face.modelMatrix);
        }

        mGeometryBuilder.construct(face);
        mRenderData.getPositions().setData(AttributeType.Position, mGeometryBuilder.getVertices(), mGeometryBuilder.getVerticesCount());
    }

    @Override
    public int getFaceIndex() {
        return mFaceIndex;
    }

    @Override
    public void setFaceIndex(int faceIndex) {
        mFaceIndex = faceIndex;
    }

    public void setIndices(short[] indices) {
        numIndices = indices.length;
        mRenderData.setIndexCount(numIndices);
        mRenderData.getIndices().setIndices(AttributeType.Index, indices, numIndices);
    }

    /**
     * Two components per vertex, so 936 values describe 468 vertices.
     */
    public void setUVs(double[] uvs) {
        mRenderData.getTexCoords0().setData(AttributeType.TexCoords0, uvs, uvs.length / 2);
    }

    public void setUVs(float[] uvs) {
        mRenderData.getTexCoords0().setData(AttributeType.TexCoords0, uvs, uvs.length / 2);
    }
    @Override
    public ShapeTransformHelper getTransformHelper() {
        return mTransformHelper;
    }

    @Override
    public void applyTransform() {
        mModelTransform.multiply(getTransformHelper().getMatrix());
    }
}
