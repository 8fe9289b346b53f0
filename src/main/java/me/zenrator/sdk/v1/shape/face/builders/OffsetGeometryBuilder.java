/*
 * Adds a fixed per-component offset array to another builder's vertices. It refreshes the source
 * first and skips states whose timestamp matches the last one processed.
 */
package me.zenrator.sdk.v1.shape.face.builders;

import me.zenrator.sdk.v1.tracking.face.FaceData;

public class OffsetGeometryBuilder implements GeometryBuilder {
    private GeometryBuilder mGeometryBuilder;
    private float []mOutputVertices;
    private float []mOffsets;
    private long mLastTimestamp = 0;
    private int mOutputDimension;

    public OffsetGeometryBuilder(GeometryBuilder builder, float []offsets, int outputDimension) {
        mGeometryBuilder = builder;
        mOutputDimension = outputDimension;
        // Kept by reference. It needs one value per output component, which is count times
        // outputDimension floats.
        mOffsets = offsets;

        mOutputVertices = new float[mOutputDimension*mGeometryBuilder.getVerticesCount()];
    }

    @Override
    public void construct(FaceData state) {
        if (mLastTimestamp == state.timestamp) {
            return;
        }

        mGeometryBuilder.construct(state);

        offsetVertices(mOutputVertices, mGeometryBuilder.getVertices(), mGeometryBuilder.getVerticesCount());
        mLastTimestamp = state.timestamp;
    }

    private void offsetVertices(float []out, float []in, int count) {
        for (int eye = 0; eye < count; ++eye) {
            for (int j = 0; j < mOutputDimension; ++j) {
                // The input and the offsets are both read with the output stride; with dimension
                // 2, vertex 3 uses indices 6 and 7 of each.
                out[mOutputDimension * eye + j] = in[mOutputDimension * eye + j] +
                        mOffsets[mOutputDimension*eye + j];
            }
        }
    }

    @Override
    public int getVerticesCount() {
        return mGeometryBuilder.getVerticesCount();
    }

    @Override
    public float[] getVertices() {
        return mOutputVertices;
    }


}
