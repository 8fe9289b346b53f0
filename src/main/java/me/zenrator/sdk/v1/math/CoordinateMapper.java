/*
 * Static math helpers: transforming a 3D point by a column-major matrix, and linear interpolation.
 */
package me.zenrator.sdk.v1.math;

/**
 * Point and range helpers for the effect's coordinate spaces.
 */
public final class CoordinateMapper {
    private CoordinateMapper() {
    }

    /**
     * Multiplies the column-major 4x4 matrix by the point (x, y, z, 1) read from in at inOffset,
     * and writes the four results (x, y, z, w) to out at outOffset.
     */
    public static void mapPoint(float[] out, int outOffset, float[] matrix, float[] in, int inOffset) {
        float x = in[inOffset];
        float y = in[inOffset + 1];
        float z = in[inOffset + 2];
        for (int row = 0; row < 4; row++) {
            // Element (row, col) sits at col × 4 + row, so matrix[12 + row] is the translation
            // column. x, y and z are read before any write, so out may overlap in.
            out[outOffset + row] = matrix[row] * x + matrix[4 + row] * y + matrix[8 + row] * z + matrix[12 + row];
        }
    }

    /** Maps t from 0..1 onto from..to; 0 gives from and 1 gives to. */
    public static float lerp(float t, float from, float to) {
        // Values of t outside 0..1 extrapolate: t = 2 from 1 to 3 gives 5.
        return from + (to - from) * t;
    }
}
