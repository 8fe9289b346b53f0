/*
 * Keeps one bitmap and draws it center-cropped onto any canvas given to draw.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a bitmap to fill a canvas, cropping what does not fit and keeping the aspect ratio.
 */
public class BitmapRenderer {
  /**
   * Bitmap filtering smooths the scaled pixels.
   */
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private Bitmap bitmap;

  /**
   * True when the bitmap differs from the one already set.
   */
  public final boolean setBitmap(Bitmap bitmap) {
    // The comparison is by reference, so a different bitmap with the same pixels still counts as a
    // change.
    if (this.bitmap == bitmap) {
      return false;
    }
    this.bitmap = bitmap;
    return true;
  }

  public final void draw(Canvas canvas) {
    // Draws nothing while no bitmap is set or after it has been recycled.
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    // The larger of the two ratios makes the bitmap cover the whole canvas, e.g. 1000x1000 on
    // 1080x1920 gives max(1.08, 1.92) = 1.92, so it becomes 1920x1920 and is shifted by
    // (1080-1920)/2 = -420 in x and 0 in y.
    float scale = Math.max(
        (float) canvas.getWidth() / bitmap.getWidth(),
        (float) canvas.getHeight() / bitmap.getHeight());
    Matrix matrix = new Matrix();
    matrix.setScale(scale, scale);
    RectF bounds = new RectF(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
    matrix.postTranslate(
        (canvas.getWidth() - bounds.width()) / 2, (canvas.getHeight() - bounds.height()) / 2);
    canvas.drawBitmap(bitmap, matrix, paint);
  }
}
