/*
 * Keeps an ordered list of 4x4 matrices and multiplies them into one result. Owned stages come
 * from addTransform and shared ones from addMatrix, and both are held by reference. Stages can
 * only be added before build. getMatrix recomputes the product on every call.
 */
package me.zenrator.sdk.v1.gl.render;

import android.opengl.Matrix;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of transforms applied one after another, e.g. model, view, projection; getMatrix gives
 * their product (projection * view * model). Stages are either owned transforms or matrices
 * shared with their owner, which are read each time the product is made.
 */
public class TransformChain {
    private final List<float[]> mStages = new ArrayList<float[]>();
    private final List<ModelTransform> mTransforms = new ArrayList<ModelTransform>();
    private final float[] mResult = new float[16];
    private final float[] mTemp = new float[16];
    /**
     * Set by build; after that, adding a stage throws IllegalStateException.
     */
    private boolean mBuilt;

    public TransformChain() {
        Matrix.setIdentityM(mResult, 0);
    }

    public ModelTransform addTransform() {
        Preconditions.checkState(!mBuilt, "Chain already built");
        ModelTransform transform = new ModelTransform();
        mTransforms.add(transform);
        mStages.add(transform.getMatrix());
        return transform;
    }

    public void addMatrix(float[] matrix) {
        Preconditions.checkState(!mBuilt, "Chain already built");
        mStages.add(matrix);
    }

    public ModelTransform getFirstTransform() {
        // Throws IndexOutOfBoundsException if no transform was added; matrices from addMatrix do
        // not count.
        return mTransforms.get(0);
    }

    /** Ends adding stages and makes the first product. */
    public void build() {
        mBuilt = true;
        update();
    }

    public void update() {
        Matrix.setIdentityM(mResult, 0);
        for (float[] stage : mStages) {
            // Each stage multiplies on the left: for stages A then B the result is B × A, so A
            // acts on points first.
            Matrix.multiplyMM(mTemp, 0, stage, 0, mResult, 0);
            System.arraycopy(mTemp, 0, mResult, 0, 16);
        }
    }

    public float[] getMatrix() {
        // Recomputed on every call so edits to shared matrices are picked up, also before build.
        // The returned array is reused by the next call.
        update();
        return mResult;
    }
}
