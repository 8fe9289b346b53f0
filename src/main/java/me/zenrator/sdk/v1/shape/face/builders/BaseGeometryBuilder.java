/*
 * Copies the first N tracked landmarks, three floats each, into a vertex array that subclasses
 * size with initStorage and may extend. construct skips any state whose timestamp matches the last
 * one copied, which starts at 0.
 */
package me.zenrator.sdk.v1.shape.face.builders;

import me.zenrator.sdk.v1.tracking.face.FaceData;

public abstract class BaseGeometryBuilder implements GeometryBuilder {
    private int mVerticesCount = 0;
    protected float[] mVertices = null;

    private long mLastTimestamp = 0;

    @Override
    public int getVerticesCount() {
        return mVerticesCount;
    }

    @Override
    public float[] getVertices() {
        return mVertices;
    }

    protected void initStorage(int count) {
        mVerticesCount = count;
        // Three floats per vertex. Until this is called the count is 0, and construct copies
        // nothing.
        mVertices = new float[mVerticesCount * 3];
    }

    @Override
    public void construct(FaceData state) {
        if (state.timestamp != mLastTimestamp) {
            for (int i = 0; i < mVerticesCount; ++i) {
                mVertices[i * 3] = state.landmarks[i * 3];
                mVertices[i * 3 + 1] = state.landmarks[i * 3 + 1];
                mVertices[i * 3 + 2] = state.landmarks[i * 3 + 2];
            }

            mLastTimestamp = state.timestamp;
        }
    }

}
