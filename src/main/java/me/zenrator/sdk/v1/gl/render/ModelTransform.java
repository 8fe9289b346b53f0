/*
 * Wraps one 16-float column-major matrix and edits it in place with android.opengl.Matrix.
 * translate, rotate and scale multiply on the right, so after rotate then translate, points are
 * moved before they are rotated.
 */
package me.zenrator.sdk.v1.gl.render;

import android.opengl.Matrix;

/**
 * A column-major 4x4 transform. translate, rotate and scale act in the local space (they are
 * applied to points first); multiply puts a matrix after the current transform.
 */
public class ModelTransform {
    private final float[] mMatrix = new float[16];
    /**
     * Scratch space for multiply, because multiplyMM must not write into one of its inputs.
     */
    private final float[] mTemp = new float[16];

    public ModelTransform() {
        setIdentity();
    }

    public void set(float[] matrix) {
        // Copies the first 16 values; the caller's array is not kept.
        System.arraycopy(matrix, 0, mMatrix, 0, 16);
    }

    public void setIdentity() {
        Matrix.setIdentityM(mMatrix, 0);
    }

    /** Sets this transform to matrix * this. */
    public void multiply(float[] matrix) {
        Matrix.multiplyMM(mTemp, 0, matrix, 0, mMatrix, 0);
        System.arraycopy(mTemp, 0, mMatrix, 0, 16);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(mMatrix, 0, x, y, z);
    }

    /** @param angle In degrees */
    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(mMatrix, 0, angle, x, y, z);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(mMatrix, 0, x, y, z);
    }

    public float[] getMatrix() {
        // Returns the live array; TransformChain keeps this reference as a stage, so later edits
        // show up in its product.
        return mMatrix;
    }
}
