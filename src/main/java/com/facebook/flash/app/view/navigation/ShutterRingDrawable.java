/*
 * Draws the shutter as a white stroked circle. During a long press a red disc sits under the ring;
 * otherwise, when not hollow, a faint white disc does. The setters only store a value and call
 * invalidateSelf, so the next draw uses all current state at once. Only the long press disc
 * follows the spring scale; the ring and the faint fill keep the full radius. Alpha and colour
 * filter reach the ring's paint alone.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.facebook.flash.common.DisplayUtils;

/**
 * The shutter's ring: a white ring, filled while solid, red while a long press records. It
 * scales with the button's spring and takes the navigation bar's tint.
 */
final class ShutterRingDrawable extends Drawable {
  /**
   * The ring stroke in pixels, from 4dp; it is also taken off the diameter so the stroke stays
   * inside the bounds.
   */
  private static final float strokeWidth = DisplayUtils.dpToPxFloat(4.0F);

  private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * When true and no long press runs, only the ring is drawn, with no fill.
   */
  private boolean hollow;
  private boolean longPressActive;
  private float scale = 1.0F;
  private float tintFraction;

  ShutterRingDrawable(Context context) {
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(strokeWidth);
    ringPaint.setColor(Color.WHITE);
    fillPaint.setStyle(Paint.Style.FILL);
  }

  void setHollow(boolean hollow) {
    this.hollow = hollow;
    invalidateSelf();
  }

  void setLongPressActive(boolean active) {
    longPressActive = active;
    invalidateSelf();
  }

  void setScale(float scale) {
    this.scale = scale;
    invalidateSelf();
  }

  /** 0 on the camera page, up to 1 away from it, where the filled centre fades out. */
  void setTintFraction(float fraction) {
    tintFraction = fraction;
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // The stroke is centred on the circle, so half of it lies outside radius: with 80px bounds and
    // a 12px stroke the radius is 34, and the outer edge reaches 40, the edge of the bounds.
    float radius = (Math.min(bounds.width(), bounds.height()) - strokeWidth) / 2.0F;
    float cx = bounds.exactCenterX();
    float cy = bounds.exactCenterY();
    // A long press wins over hollow: the red disc is drawn whatever hollow says.
    if (longPressActive) {
      fillPaint.setColor(Color.RED);
      canvas.drawCircle(cx, cy, radius * scale, fillPaint);
    } else if (!hollow) {
      // The fill's alpha falls linearly with the tint: 0x40 at fraction 0, half that at 0.5, fully
      // clear at 1.
      fillPaint.setColor(Color.argb((int) (0x40 * (1.0F - tintFraction)), 255, 255, 255));
      canvas.drawCircle(cx, cy, radius, fillPaint);
    }
    // Drawn last so the ring sits over either fill.
    canvas.drawCircle(cx, cy, radius, ringPaint);
  }

  @Override
  public void setAlpha(int alpha) {
    // Only the ring paint takes the alpha and the colour filter; fillPaint's alpha is set anew by
    // setColor on each draw.
    ringPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    ringPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    // Translucent because the fills are partly transparent and the area outside the circle is
    // never painted.
    return PixelFormat.TRANSLUCENT;
  }
}
