/*
 * Builds a sparse face mesh. The first 68 landmarks are copied as they are, then forehead and chin
 * vertices derived from landmarks are appended, depending on the geometry type. Forehead vertices
 * follow the 68 face vertices and chin vertices follow the forehead ones, so the storage size is
 * the sum of the three counts.
 */
package me.zenrator.sdk.v1.shape.face.builders;

import me.zenrator.sdk.v1.shape.face.GeometryType;
import me.zenrator.sdk.v1.tracking.face.FaceData;

public class LowPolyGeometryBuilder extends BaseGeometryBuilder {
    private int mForeheadPivotIndex = 0;
    private int mChinPivotIndex = 0;
    private float mChinSize;
    private int mFaceVerticesCount = 0;
    private int mForeheadVerticesCount = 0;
    private int mChinVerticesCount = 0;

    public LowPolyGeometryBuilder(GeometryType geomType, float chinSize) {
        super();

        mChinSize = chinSize;

        mFaceVerticesCount = 68;

        mForeheadPivotIndex = 27;
        mChinPivotIndex = 16;
        // ForeheadOld uses only the first six forehead landmarks. Types not listed here get no
        // extra vertices.
        if (geomType == GeometryType.ForeheadOld) {
            mForeheadVerticesCount = 6;
        } else if (geomType == GeometryType.Forehead) {
            mForeheadVerticesCount = 7;
        } else if (geomType == GeometryType.Forehead_Chin) {
            mForeheadVerticesCount = 7;
            mChinVerticesCount = 17;
        }

        initStorage(mFaceVerticesCount + mForeheadVerticesCount + mChinVerticesCount);
    }

    @Override
    public void construct(FaceData state) {
        super.construct(state);

        if (mForeheadVerticesCount > 0) {
            calculateForeheadPositions3D(state);
        }

        if (mChinVerticesCount > 0) {
            calculateChinPositions3D(state);
        }
    }

    protected void calculateForeheadPositions3D(FaceData state) {

        final short[] foreheadLandmarks = new short[]{17, 18, 19, 24, 25, 26, 27};
        final float[] foreheadHorizontalOffsets = new float[]{0, 0, 0, 0, 0, 0, 0};
        final float[] foreheadVerticalOffsets = new float[]{-40, -50, -60, -60, -50, -40, -60};

        for (int i = 0; i < mForeheadVerticesCount; ++i) {
            int vertexIndex = mFaceVerticesCount + i;

            short landmarkIndex = foreheadLandmarks[i];

            mVertices[vertexIndex * 3] = state.landmarks[landmarkIndex * 3] + foreheadHorizontalOffsets[i];
            // Every forehead vertex takes the y of landmark 27 shifted by its offset; an offset of
            // -60 places it at that y plus 60. Its x and z come from its own landmark.
            mVertices[vertexIndex * 3 + 1] = state.landmarks[mForeheadPivotIndex * 3 + 1] - foreheadVerticalOffsets[i];
            mVertices[vertexIndex * 3 + 2] = state.landmarks[landmarkIndex * 3 + 2];
        }
    }

    protected void calculateChinPositions3D(FaceData state) {
        // 17 vertices
        final short[] chinLandmarks = {36, 29, 30, 31, 31, 48, 58, 57, 57, 57, 55, 54, 35, 35, 30, 29, 45};
        int vertexIndex = 0;
        for (int i = 0; i < 17; ++i) {
            int landmarkIndex = chinLandmarks[i];

            // Walks landmarks 16 down to 0: for i from 0 to 16, ilm - 3*i starts at 48 and ends at
            // 0.
            int ilm = mChinPivotIndex * 3;
            float x1 = state.landmarks[ilm - 3 * i];
            float y1 = state.landmarks[ilm - 3 * i + 1];
            float z1 = state.landmarks[ilm - 3 * i + 2];

            float x2 = state.landmarks[landmarkIndex * 3];
            float y2 = state.landmarks[landmarkIndex * 3 + 1];
            float z2 = state.landmarks[landmarkIndex * 3 + 2];

            float dx = x1 - x2;
            float dy = y1 - y2;
            float dz = z1 - z2;
            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // k is the chin size over the distance, so p1 + k*(p1 - p2) lies exactly chinSize
            // beyond p1, on the line from p2. With chinSize 10 and a distance of 40, k is 0.25, so
            // p1 moves by a quarter of that span.
            float k = (float) (mChinSize / d);

            vertexIndex = mFaceVerticesCount + mForeheadVerticesCount + i;
            mVertices[vertexIndex * 3] = x1 + k * dx;
            mVertices[vertexIndex * 3 + 1] = y1 + k * dy;
            mVertices[vertexIndex * 3 + 2] = z1 + k * dz;
        }
    }

}
