package com.facebook.flash.app.view.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws the bitmap thumbnail for a Story with a gradient border around that thumbnail.
 */
public final class ThumbnailBitmapDrawable extends Drawable {

  private final float cornerRadius;
  private final float borderWidth;
  private final Matrix shaderMatrix = new Matrix();
  private final Rect padding = new Rect();
  private final RectF innerBounds = new RectF();
  private final RectF outerBounds = new RectF();
  private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private Bitmap bitmap;

  private int gradientStart;
  private int gradientEnd;
  /**
   * Set whenever the bitmap, colors or bounds change, so shaders are rebuilt once, lazily, in the
   * next draw.
   */
  private boolean dirty;

  /**
   * Build a BitmapDrawable with a gradient border drawn using a source view.
   *
   * @param view The view is used for finding the current padding configuration
   * @param cornerRadius radius of the rounded corners of the border
   * @param borderWidth stroke width of the gradient border
   */
  public ThumbnailBitmapDrawable(View view, float cornerRadius, float borderWidth) {
    this.cornerRadius = cornerRadius;
    this.borderWidth = borderWidth;

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(borderWidth);

    // Set up the initial bounds and padding so that they're in sync with the view,
    // however onBoundsChange will be the required override for keeping the bounds in sync.
    padding.set(
        view.getPaddingLeft(),
        view.getPaddingTop(),
        view.getPaddingRight(),
        view.getPaddingBottom());
  }

  public final void setBitmap(Bitmap bitmap) {
    if (this.bitmap != bitmap) {
      this.bitmap = bitmap;
      if (this.bitmap != null) {
        bitmapPaint.setShader(
            new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        dirty = true;
      } else {
        // Resetting the paint also drops the alpha set through setAlpha, which goes back to fully
        // opaque.
        bitmapPaint.reset();
      }
      invalidateSelf();
    }
  }

  public final void setGradientColors(int gradientStart, int gradientEnd) {
    if (this.gradientStart != gradientStart || this.gradientEnd != gradientEnd) {
      this.gradientStart = gradientStart;
      this.gradientEnd = gradientEnd;
      dirty = true;
      invalidateSelf();
    }
  }

  @Override
  public final void draw(Canvas canvas) {
    // The flag is cleared before rebuilding, so each change costs a single rebuild on the next
    // draw.
    if (dirty) {
      dirty = false;
      if (bitmap != null) {
        updateBitmapShader();
      }
      updateGradientShader();
    }

    // Use the bitmap shader to draw an image in inner rectangle represented by innerBounds.
    final float radius = cornerRadius - (outerBounds.width() - innerBounds.width()) / 2;
    if (bitmap != null) {
      // Alpha applies only to the bitmap paint; the border is always drawn at full opacity.
      canvas.drawRoundRect(innerBounds, radius, radius, bitmapPaint);
    }

    // Use the gradient shader to draw a stroked rectangle represented by outerBounds.
    // Note that the path is centered along the outerBounds, so the full stroke width is
    // half-inside and half-outside of outerBounds.
    canvas.drawRoundRect(outerBounds, cornerRadius, cornerRadius, borderPaint);
  }

  @Override
  public final void setAlpha(int alpha) {
    bitmapPaint.setAlpha(alpha);
  }

  @Override
  public final int getAlpha() {
    return bitmapPaint.getAlpha();
  }

  @Override
  public final void setColorFilter(ColorFilter cf) {
    // Do nothing
  }

  @Override
  public final int getOpacity() {
    // Rounded corners leave transparent pixels, so the drawable is never opaque.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public final int getIntrinsicWidth() {
    // The size comes from the bounds, so it is 0 until bounds are set.
    return getBounds().width();
  }

  @Override
  public final int getIntrinsicHeight() {
    return getBounds().height();
  }

  private void updateBitmapShader() {
    shaderMatrix.reset();
    // Fill the innerBounds with the image while maintaining proper aspect ratio.
    float scale = Math.max(
        innerBounds.width() / bitmap.getWidth(),
        innerBounds.height() / bitmap.getHeight());
    shaderMatrix.setScale(scale, scale, 0.5f, 0.5f);
    shaderMatrix.postTranslate(innerBounds.left, innerBounds.top);
    // Only the vertical overflow is centered; horizontal overflow is cut from the right. In the
    // example above 50px is trimmed at top and bottom.
    shaderMatrix.postTranslate(0, -((scale * bitmap.getHeight() - innerBounds.height()) / 2));

    bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
  }

  /**
   * Uses the start and end gradient colors along the diagonal of the rectangle.
   */
  private void updateGradientShader() {
    // Calculate the length of the diagonal of the rectangle used for the gradient shader.
    shaderMatrix.reset();
    final float width = outerBounds.width();
    final float height = outerBounds.height();
    // Taking the gradient span from the diagonal keeps it covering the rectangle at any aspect
    // ratio.
    final float diagonal = (float) Math.sqrt(width * width + height * height);

    // First we rotate, then we translate.
    shaderMatrix.setRotate(45f);
    shaderMatrix.postTranslate(diagonal, diagonal);

    // A vertical gradient spanning twice the diagonal; the 45 degree rotation gives the diagonal
    // effect and the shift keeps it covering the whole rectangle.
    final LinearGradient gradient =
        new LinearGradient(0, -diagonal, 0, diagonal, gradientStart, gradientEnd,
            Shader.TileMode.CLAMP);
    gradient.setLocalMatrix(shaderMatrix);
    borderPaint.setShader(gradient);
  }

  @Override
  public final boolean getPadding(Rect p) {
    p.set(padding);
    // True only when some padding side is non-zero.
    return (padding.left | padding.right | padding.top | padding.bottom) != 0;
  }

  @Override
  protected final void onBoundsChange(Rect bounds) {
    // Shift the bounds from the Drawable's bounds by the padding. This will be the number of pixels
    // from the edges.
    outerBounds.set(bounds);
    outerBounds.left += padding.left;
    outerBounds.right -= padding.right;
    outerBounds.top += padding.top;
    outerBounds.bottom -= padding.bottom;

    // Inset the outerBounds by one and a half border widths. This will be the position of the
    // bitmap.
    final float borderOffset = borderWidth + borderWidth / 2;
    innerBounds.set(outerBounds);
    innerBounds.inset(borderOffset, borderOffset);

    // Shaders have to be updated after a bounds change because the related shader matrices
    // have to be adjusted to the new dimensions.
    dirty = true;
    invalidateSelf();
  }
}
