package com.facebook.videocodec.effects.common;

import android.graphics.RectF;
import android.opengl.Matrix;

/**
 * A small replacement for the outside texture-matrix helpers of the video effects library. All
 * operations work in place on 4x4 column-major matrices in texture space (0..1), pivoting on the
 * texture centre.
 */
public final class MatrixUtil {
    private MatrixUtil() {
    }

    /** Rotates about the z axis through the texture centre by the given degrees. */
    public static void rotate(float[] matrix, float degrees) {
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f);
    }

    public static void flipHorizontal(float[] matrix) {
        Matrix.translateM(matrix, 0, 1.0f, 0.0f, 0.0f);
        Matrix.scaleM(matrix, 0, -1.0f, 1.0f, 1.0f);
    }

    public static void flipVertical(float[] matrix) {
        Matrix.translateM(matrix, 0, 0.0f, 1.0f, 0.0f);
        Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
    }

    /**
     * Bitmap rows run top to bottom while GL texture rows run bottom to top, so a texture made
     * from a Bitmap is flipped vertically.
     */
    public static void adjustTransform(float[] matrix) {
        flipVertical(matrix);
    }

    /** Maps the full texture onto the given normalised rect, cropping everything outside it. */
    public static void applyCropRect(float[] matrix, RectF rect) {
        Matrix.translateM(matrix, 0, rect.left, rect.top, 0.0f);
        Matrix.scaleM(matrix, 0, rect.width(), rect.height(), 1.0f);
    }
}
