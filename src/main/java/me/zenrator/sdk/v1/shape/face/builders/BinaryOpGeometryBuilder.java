/*
 * Combines two builders vertex by vertex, adding the right builder's coordinates to the left's or
 * subtracting them. construct brings both inputs up to date first, then fills its own array,
 * reading with the input stride and writing with the output stride. The vertex count always comes
 * from the left builder.
 */
package me.zenrator.sdk.v1.shape.face.builders;

import me.zenrator.sdk.v1.tracking.face.FaceData;

public class BinaryOpGeometryBuilder implements GeometryBuilder {
    public enum BinaryOp {
        Add,
        Subtract
    }

    private BinaryOp mBinaryOp;
    private GeometryBuilder mLeftBuilder;
    private GeometryBuilder mRightBuilder;
    private long mLastTimestamp = 0;
    private float []mTempCoords;
    private int mOutputDimension;
    private int mInputDimension;

    public BinaryOpGeometryBuilder(GeometryBuilder left, GeometryBuilder right, BinaryOp op,
                                   int inputDimension, int outputDimension) {
        mBinaryOp = op;

        mLeftBuilder = left;
        mRightBuilder = right;

        // Sized once from the left builder's count at construction, so that count must already be
        // final.
        mTempCoords = new float[mLeftBuilder.getVerticesCount()*outputDimension];
        mOutputDimension = outputDimension;
        mInputDimension = inputDimension;
    }

    @Override
    public void construct(FaceData state) {
        // States with the same timestamp, including a first state stamped 0, are skipped and the
        // previous result is kept.
        if (mLastTimestamp == state.timestamp)
            return;

        mLeftBuilder.construct(state);
        mRightBuilder.construct(state);

        float []left = mLeftBuilder.getVertices();
        float []right = mRightBuilder.getVertices();

        // With input dimension 3 and output dimension 2, vertex 1 reads left and right at indices
        // 3 and 4 and writes x and y to indices 2 and 3, dropping z. The right builder needs at
        // least as many vertices as the left.
        for (int eye = 0; eye < mLeftBuilder.getVerticesCount(); ++eye) {
            switch (mBinaryOp) {
                case Add:
                    mTempCoords[mOutputDimension*eye] = left[mInputDimension*eye] + right[mInputDimension*eye];
                    mTempCoords[mOutputDimension*eye + 1] = left[mInputDimension*eye + 1] + right[mInputDimension*eye + 1];
                    if (mOutputDimension > 2)
                        mTempCoords[mOutputDimension*eye + 2] = left[mInputDimension*eye + 2] + right[mInputDimension*eye + 2];
                    break;

                case Subtract:
                    mTempCoords[mOutputDimension*eye] = left[mInputDimension*eye] - right[mInputDimension*eye];
                    mTempCoords[mOutputDimension*eye + 1] = left[mInputDimension*eye + 1] - right[mInputDimension*eye + 1];
                    if (mOutputDimension > 2)
                        mTempCoords[mOutputDimension*eye + 2] = left[mInputDimension*eye + 2] - right[mInputDimension*eye + 2];
                    break;
            }
        }

        mLastTimestamp = state.timestamp;
    }

    @Override
    public int getVerticesCount() {
        return mLeftBuilder.getVerticesCount();
    }

    @Override
    public float[] getVertices() {
        return mTempCoords;
    }


}
