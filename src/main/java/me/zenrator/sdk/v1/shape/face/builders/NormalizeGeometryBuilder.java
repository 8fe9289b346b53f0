/*
 * Maps every component of another builder's vertices linearly from one range to another. It
 * refreshes the source first and caches on the state timestamp.
 */
package me.zenrator.sdk.v1.shape.face.builders;

import me.zenrator.sdk.v1.tracking.face.FaceData;

public class NormalizeGeometryBuilder implements GeometryBuilder {
    private GeometryBuilder mGeometryBuilder;
    private long mLastTimestamp = 0;
    private float []mNormalizedCoords;
    private int mElementSize;
    private float []mScaleFactors = new float[2];

    // Linearly maps values from [fromMin..fromMax] to [toMin..toMax]
    public NormalizeGeometryBuilder(GeometryBuilder builder, int elementSize, float fromMin, float fromMax,
                                    float toMin, float toMax) {
        mGeometryBuilder = builder;
        mElementSize = elementSize;

        // s = a*x + b
        mScaleFactors[0] = (toMax - toMin) / (fromMax - fromMin);
        // Follows from solving a*fromMin + b = toMin. Mapping [-1, 1] to [0, 1] gives a = 0.5 and
        // b = 0.5, so -1 becomes 0 and 0.5 becomes 0.75.
        mScaleFactors[1] = toMin - mScaleFactors[0] * fromMin;

        mNormalizedCoords = new float[mGeometryBuilder.getVerticesCount()*mElementSize];
    }

    @Override
    public void construct(FaceData state) {
        if (mLastTimestamp == state.timestamp) {
            return;
        }

        mGeometryBuilder.construct(state);

        int count = mGeometryBuilder.getVerticesCount();
        float []vertices = mGeometryBuilder.getVertices();

        for (int i = 0; i < count; ++i) {
            // Reads the source with the same element size it writes, so the source array must hold
            // count times elementSize floats.
            for (int k =0; k < mElementSize; ++k)
                mNormalizedCoords[mElementSize*i + k] = vertices[mElementSize*i+k]*mScaleFactors[0] + mScaleFactors[1];
        }

        mLastTimestamp = state.timestamp;
    }

    @Override
    public int getVerticesCount() {
        return mGeometryBuilder.getVerticesCount();
    }

    @Override
    public float[] getVertices() {
        return mNormalizedCoords;
    }
}
