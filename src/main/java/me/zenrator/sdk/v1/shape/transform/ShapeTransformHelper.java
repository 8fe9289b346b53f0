/*
 * Accumulates a 4x4 column-major model matrix with android.opengl.Matrix, starting from identity.
 * Translation and rotation are premultiplied, so they act after earlier steps. scaleM
 * postmultiplies, so scaling acts on model coordinates before earlier steps. getMatrix returns the
 * live array, not a copy.
 */
package me.zenrator.sdk.v1.shape.transform;

import android.opengl.Matrix;

public class ShapeTransformHelper {
    /**
     * Identity plus a z translation of 500, stored in the last column because the layout is
     * column-major.
     */
    public static final float[] DEFAULT_MODEL_TRANSFORM = new float[]
            {
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 500, 1
            };

    private static final int SIZE = 16;
    private float[] mMatrix = new float[SIZE];
    private float[] mTmpMatrix = new float[SIZE];
    private float[] mTmpResultMatrix = new float[SIZE];

    public ShapeTransformHelper() {
        Matrix.setIdentityM(mMatrix, 0);
    }

    public void setTranslateAfter(float x, float y, float z) {
        Matrix.setIdentityM(mTmpMatrix, 0);
        Matrix.translateM(mTmpMatrix, 0, x, y, z);
        // multiplyMM leaves the result undefined when it overlaps an input, so the product goes to
        // a scratch array and is copied back.
        Matrix.multiplyMM(mTmpResultMatrix, 0, mTmpMatrix, 0, mMatrix, 0);
        System.arraycopy(mTmpResultMatrix, 0, mMatrix, 0, SIZE);
    }

    public void setScaleAfter(float x, float y, float z) {
        Matrix.scaleM(mMatrix, 0, x, y, z);
    }

    public void setRotateEulerAfter(float rx, float ry, float rz) {
        // Rotations are built as Rz·Ry·Rx with negated angles, so a vertex is turned about x
        // first, then y, then z.
        Matrix.setRotateM(mTmpMatrix, 0, -rz, 0, 0, 1);
        Matrix.rotateM(mTmpMatrix, 0, -ry, 0, 1, 0);
        Matrix.rotateM(mTmpMatrix, 0, -rx, 1, 0, 0);
        Matrix.multiplyMM(mTmpResultMatrix, 0, mTmpMatrix, 0, mMatrix, 0);
        System.arraycopy(mTmpResultMatrix, 0, mMatrix, 0, SIZE);
    }

    public float[] getMatrix() {
        return mMatrix;
    }

}
