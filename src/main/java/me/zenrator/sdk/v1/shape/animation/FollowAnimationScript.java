/*
 * Makes a 3D shape follow a tracked face by rebuilding the shape's model transform from identity
 * on every update. A full 16-value matrix, when set, is applied in place of the separate scale and
 * offset; after that come an optional translation to one face landmark and finally the face's
 * model matrix. The list overload picks a face by index and otherwise falls back to the first
 * face. start does nothing, since all the work happens per update.
 */
package me.zenrator.sdk.v1.shape.animation;

import java.util.List;

import me.zenrator.sdk.v1.gl.render.ModelTransform;
import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;

public class FollowAnimationScript extends BaseAnimationScript {
    private int mFaceId = -1;

    private int mFacePoint = -1;

    private float[] mScale;

    private float[] mOffset;

    private float[] mTransformMatrix;

    public FollowAnimationScript(BaseRenderShape shape, String name) {
        super(shape, name);
    }

    public FollowAnimationScript(BaseRenderShape shape, String name, int faceId) {
        super(shape, name);
        mFaceId = faceId;
    }

    @Override
    public void start() {
    }

    @Override
    public void onAnimationUpdate(long delta, FaceData face) {
        if (face != null) {
            ModelTransform transform = mShape.getModelTransform();
            // Resetting to identity keeps transforms from piling up across frames.
            transform.setIdentity();
            if (mTransformMatrix != null) {
                transform.multiply(mTransformMatrix);
            } else {
                if (mScale != null) {
                    transform.scale(mScale[0], mScale[1], mScale[2]);
                }
                if (mOffset != null) {
                    transform.translate(mOffset[0], mOffset[1], mOffset[2]);
                }
            }
            // attach to a single 3D face point (x, y, z triples)
            if (mFacePoint >= 0 && mFacePoint < face.landmarks.length / 3) {
                // With 9 landmark values there are 3 points, and point 2 reads indices 6, 7 and 8;
                // the default of -1, or an index past the end, skips this step.
                transform.translate(face.landmarks[mFacePoint * 3],
                        face.landmarks[mFacePoint * 3 + 1], face.landmarks[mFacePoint * 3 + 2]);
            }
            transform.multiply(face.modelMatrix);
        }
    }

    @Override
    public void onAnimationUpdate(long delta, List<FaceData> facesData) {
        // A face id past the list, such as 3 with 2 faces, or the default of -1, falls back to the
        // first face.
        if (facesData != null && mFaceId >= 0 && mFaceId < facesData.size()) {
            onAnimationUpdate(delta, facesData.get(mFaceId));
        } else {
            super.onAnimationUpdate(delta, facesData);
        }
    }

    public void setScale(float scale) {
        // A uniform scale such as 2 becomes {2, 2, 2}.
        mScale = new float[3];
        for (int i = 0; i < 3; i++) {
            mScale[i] = scale;
        }
    }

    /**
     * Null or wrong-length input clears the field instead of keeping the old value, as in the
     * offset and matrix setters.
     */
    public void setScale(float[] scale) {
        if (scale != null && scale.length == 3) {
            mScale = scale;
        } else {
            mScale = null;
        }
    }

    public void setOffset(float[] offset) {
        if (offset != null && offset.length == 3) {
            mOffset = offset;
        } else {
            mOffset = null;
        }
    }

    public void setTransformMatrix(float[] matrix) {
        if (matrix != null && matrix.length == 16) {
            mTransformMatrix = matrix;
        } else {
            mTransformMatrix = null;
        }
    }

    public void setFacePoint(int index) {
        mFacePoint = index;
    }

    private static void matrix_translate(float[] matrix, int offset, float x, float y, float z) {
        matrix[offset + 12] += x;
        matrix[offset + 13] += y;
        matrix[offset + 14] += z;
    }
}
