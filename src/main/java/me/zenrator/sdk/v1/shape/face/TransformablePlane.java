/*
 * A flat textured quad that can follow a tracked face and take an extra user transform. Vertex
 * positions are rebuilt from the width and height whenever setSize is called. updateFace resets
 * the model transform to the face's model matrix, or to a default when no face is given.
 * applyTransform then post-multiplies the transform helper's matrix on top of that.
 */
package me.zenrator.sdk.v1.shape.face;

import me.zenrator.sdk.v1.gl.render.PositionAttribute;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.render.TexCoordAttribute;
import me.zenrator.sdk.v1.gl.render.AttributeType;
import me.zenrator.sdk.v1.gl.render.VertexLayout;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;
import me.zenrator.sdk.v1.shape.transform.CanTransform;
import me.zenrator.sdk.v1.shape.transform.ShapeTransformHelper;
import me.zenrator.sdk.v1.tracking.face.FaceData;

/**
 * Basic textured plane
 */
public class TransformablePlane extends BaseRenderShape implements CanAttachToFace, CanTransform {

    /**
     * Plane texture coordinates
     */
    private static final float[] PLANE_TEXTURE_COORDS = new float[]{
            1f, 0f,
            1f, 1f,
            0f, 1f,
            0f, 0f,
    };
    /**
     * Plane indices
     */
    private static final short[] PLANE_INDICES = new short[]{0, 1, 2, 2, 3, 0};

    /**
     * Plane vertices
     */
    private final float[] mPosData;
    /**
     * Starts at -1 and changes only through setFaceIndex.
     */
    private int mFaceIndex = -1;
    /**
     * Plane dimensions
     */
    private float mWidth;
    /**
     * Plane dimensions
     */
    private float mHeight;

    /**
     * Transform helper
     */
    private final ShapeTransformHelper mTransformHelper = new ShapeTransformHelper();

    /**
     * Standard textured plane class that can be used for two-dimensional shapes
     *
     * @param config render config
     */
    public TransformablePlane(RenderConfig config) {
        super(config);

        // Four vertices of three floats each; the z slots 2, 5, 8 and 11 are never written and
        // stay 0.
        mPosData = new float[12];

        // Width and height are still 0 here, so the plane is degenerate until setSize is called.
        updateVertices();
    }

    @Override
    public void initVertexLayout(VertexLayout layout) {
        // Creates vertex layout
        layout.add(new PositionAttribute());
        layout.add(new TexCoordAttribute());
    }

    /**
     * Changes plane dimensions
     *
     * @param width  plane width
     * @param height plane height
     */
    public void setSize(float width, float height) {
        mWidth = width;
        mHeight = height;

        updateVertices();
    }

    /**
     * Updates plane vertices & texture coordinates
     */
    private void updateVertices() {
        // For setSize(2, 1), hw is 1 and hh is 0.5, giving corners (1,-0.5), (1,0.5), (-1,0.5) and
        // (-1,-0.5) in that order. These match the texture coordinates one to one, so vertex 0 at
        // the lower right gets (1,0).
        final float hw = mWidth / 2, hh = mHeight / 2;

        mPosData[0] = hw;
        mPosData[1] = -hh;
        mPosData[3] = hw;
        mPosData[4] = hh;
        mPosData[6] = -hw;
        mPosData[7] = hh;
        mPosData[9] = -hw;
        mPosData[10] = -hh;

        mRenderData.setVertexCount(4);
        mRenderData.setIndexCount(PLANE_INDICES.length);
        mRenderData.getTexCoords0().setData(AttributeType.TexCoords0, PLANE_TEXTURE_COORDS, 4);
        mRenderData.getPositions().setData(AttributeType.Position, mPosData, 4);
        // Indices 0,1,2 and 2,3,0 split the quad into two triangles that share the diagonal from
        // vertex 0 to vertex 2.
        mRenderData.getIndices().setIndices(AttributeType.Index, PLANE_INDICES, PLANE_INDICES.length);
    }


    @Override
    public void updateFace(FaceData state) {
        // Resetting first means each call replaces the previous frame's transform rather than
        // accumulating onto it.
        mModelTransform.setIdentity();
        if (state == null) {
            mModelTransform.multiply(ShapeTransformHelper.DEFAULT_MODEL_TRANSFORM);
        } else {
            mModelTransform.multiply(state.modelMatrix);
        }
    }


    @Override
    public int getFaceIndex() {
        return mFaceIndex;
    }

    @Override
    public void setFaceIndex(int index) {
        mFaceIndex = index;
    }


    @Override
    public ShapeTransformHelper getTransformHelper() {
        return mTransformHelper;
    }


    @Override
    public void applyTransform() {
        // Multiplies onto the current model transform, so it must follow updateFace. Calling it
        // twice without an update in between applies the helper matrix twice.
        mModelTransform.multiply(getTransformHelper().getMatrix());
    }
}
