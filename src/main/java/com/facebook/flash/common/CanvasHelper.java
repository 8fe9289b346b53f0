/*
 * Builds a transform in steps, orientation then scale in the order the calls are made, and applies
 * it when drawing the source into a target bitmap. The matrix is never reset, so repeated calls
 * keep adding to it.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a source bitmap into another one, turned to its EXIF orientation and scaled; the result
 * is moved so that it starts at the target's top left corner.
 */
public class CanvasHelper {
  private final Bitmap source;
  private final Matrix matrix = new Matrix();

  public CanvasHelper(Bitmap source) {
    this.source = source;
  }

  public final void applyOrientation(int orientation) {
    // Values outside 2 through 8, including 1, leave the matrix unchanged; the mirrored cases 5
    // and 7 rotate first, then flip horizontally.
    switch (orientation) {
      case 2:
        matrix.postScale(-1, 1);
        break;
      case 3:
        matrix.postRotate(180);
        break;
      case 4:
        matrix.postScale(1, -1);
        break;
      case 5:
        matrix.postRotate(90);
        matrix.postScale(-1, 1);
        break;
      case 6:
        matrix.postRotate(90);
        break;
      case 7:
        matrix.postRotate(-90);
        matrix.postScale(-1, 1);
        break;
      case 8:
        matrix.postRotate(-90);
        break;
      default:
        break;
    }
  }

  public final void scale(float scaleX, float scaleY) {
    // postScale acts after any orientation already applied, so the factors apply along the rotated
    // axes.
    matrix.postScale(scaleX, scaleY);
  }

  public final void drawTo(Bitmap target) {
    RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
    Matrix drawMatrix = new Matrix(matrix);
    // Mapping the source rectangle finds where the transform puts it, e.g. 400x300 with
    // orientation 6 gives left -300, top 0, right 0, bottom 400.
    drawMatrix.mapRect(bounds);
    // Shifting by the negated corner moves that example to (0,0)-(300,400), so the target needs
    // the rotated size.
    drawMatrix.postTranslate(-bounds.left, -bounds.top);
    // A copy of the matrix is used, so drawing can repeat without the translation piling up.
    new Canvas(target).drawBitmap(source, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
  }
}
