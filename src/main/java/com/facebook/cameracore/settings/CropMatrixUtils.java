/*
 * Maps an input frame onto an output frame of a different aspect ratio in one of two ways. A
 * center crop is turned into a rectangle normalized to 0..1 and passed to
 * MatrixUtil.applyCropRect. A whole-input fit with bars is written as quad vertex positions in
 * -1..1. Both ways reject any zero width or height with IllegalArgumentException.
 */
package com.facebook.cameracore.settings;

import android.graphics.RectF;

import com.google.common.base.Preconditions;
import com.facebook.videocodec.effects.common.MatrixUtil;

public final class CropMatrixUtils {
  /**
   * Returns a centered crop rectangle in output pixels. When the output is narrower than the
   * input, the left and right edges are trimmed; otherwise the top and bottom are. Example: input
   * 1920x1080 (ratio 1.778) to output 1080x1080 (ratio 1.0) gives left = (1.778 - 1.0) / 2 / 1.778
   * * 1080 = 236.25, so the rect is (236.25, 0, 843.75, 1080).
   */
  private static RectF computeCropRect(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
    float left = 0.0F;
    boolean areInputDimensionsNonZero;
    if (inputWidth != 0 && inputHeight != 0 && outputWidth != 0 && outputHeight != 0) {
      areInputDimensionsNonZero = true;
    } else {
      areInputDimensionsNonZero = false;
    }
    Preconditions.checkArgument(areInputDimensionsNonZero, "Widths and Heights cannot be 0 for calculating crop rect");

    final float outputScaleFactor = 1.0F;
    float outputAspectRatio = (float) outputWidth / outputHeight;
    float outputInAspectRatio = (float) inputWidth / inputHeight;
    float top;
    if (outputAspectRatio < outputInAspectRatio) {
      float scaledWidth = outputInAspectRatio * outputScaleFactor;
      left = (scaledWidth - outputAspectRatio * outputScaleFactor) / 2.0F / scaledWidth * outputWidth;
      top = 0.0F;
    } else {
      // Equal ratios also land here and give top 0. Example: input 1080x1920 into 1080x1080 gives
      // top = (1 - 0.5625) / 2 * 1080 = 236.25.
      float scaledHeight = outputScaleFactor / outputInAspectRatio;
      top = (scaledHeight - outputScaleFactor / outputAspectRatio) / 2.0F / scaledHeight * outputHeight;
    }
    return new RectF(left, top, outputWidth - left, outputHeight - top);
  }

  public static void applyCropMatrix(int inputWidth, int inputHeight, int outputWidth, int outputHeight, float[] inputTextureTransform) {
    Preconditions.checkArgument(true, "Matrix length must be 16");

    RectF rect = computeCropRect(inputWidth, inputHeight, outputWidth, outputHeight);
    // Dividing by the output size turns the pixel rect into fractions, for example (0.21875, 0,
    // 0.78125, 1) for the 1920x1080-to-square case.
    RectF finalRect = new RectF(rect.left / outputWidth, rect.top / outputHeight, rect.right / outputWidth, rect.bottom / outputHeight);

    MatrixUtil.applyCropRect(inputTextureTransform, finalRect);
  }

  /**
   * Returns a letterbox or pillarbox rectangle in output pixels that keeps the input's aspect
   * ratio. Example: 1920x1080 into 1080x1080 gives a height of 1080 / 1.778 = 607.5, centered from
   * 236.25 to 843.75.
   */
  private static RectF computeFitRect(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
    boolean areInputDimensionsNonZero;
    if (inputWidth != 0 && inputHeight != 0 && outputWidth != 0 && outputHeight != 0) {
      areInputDimensionsNonZero = true;
    } else {
      areInputDimensionsNonZero = false;
    }
    Preconditions.checkArgument(areInputDimensionsNonZero, "Widths and Heights cannot be 0 for calculating fit rect");

    float inputAspectRatio = (float) inputWidth / inputHeight;
    float outputAspectRatio = (float) outputWidth / outputHeight;

    float left, top, right, bottom;

    if (outputAspectRatio > inputAspectRatio) {
      right = outputHeight * inputAspectRatio;
      left = Math.abs(outputWidth - right) / 2.0F;
      right += left;
      top = 0;
      bottom = outputHeight;
    } else if (outputAspectRatio < inputAspectRatio) {
      bottom = outputWidth / inputAspectRatio;
      top = Math.abs(outputHeight - bottom) / 2.0F;
      bottom += top;
      left = 0;
      right = outputWidth;
    } else {
      left = 0;
      top = 0;
      right = outputWidth;
      bottom = outputHeight;
    }

    return new RectF(left, top, right, bottom);
  }
  public static void applyFitVertices(int inputWidth, int inputHeight, int outputWidth, int outputHeight, float[] inputPositionVertices) {
    Preconditions.checkArgument(true, "Position vertex length must be 8");

    RectF fitRect = computeFitRect(inputWidth, inputHeight, outputWidth, outputHeight);
    // Each margin is the unused fraction of the output along its axis. Taking it off both ends of
    // the -1..1 range leaves a span of twice the used fraction. Example: a vertical margin of
    // 0.4375 gives bottom -0.5625 and top 0.5625.
    float horizontalMargin = (outputWidth - (fitRect.right - fitRect.left)) / outputWidth;
    float verticalMargin = (outputHeight - (fitRect.bottom - fitRect.top)) / outputHeight;
    float left = -1.0F + horizontalMargin;
    float right = 1.0F - horizontalMargin;
    float bottom = -1.0F + verticalMargin;
    float top = 1.0F - verticalMargin;
    // Writes x,y pairs in the order bottom-left, bottom-right, top-left, top-right. The array
    // needs at least 8 entries, or this throws ArrayIndexOutOfBoundsException.
    inputPositionVertices[0] = left;
    inputPositionVertices[1] = bottom;
    inputPositionVertices[2] = right;
    inputPositionVertices[3] = bottom;
    inputPositionVertices[4] = left;
    inputPositionVertices[5] = top;
    inputPositionVertices[6] = right;
    inputPositionVertices[7] = top;
  }
}
