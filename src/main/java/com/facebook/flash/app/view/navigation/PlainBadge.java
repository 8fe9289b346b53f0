/*
 * Draws a dot with the inherited paint only while the inherited visible flag is set, and passes
 * alpha and colour filter straight to that paint.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

import com.facebook.flash.common.DisplayUtils;

/**
 * A badge without animation: a red dot in the top right corner of the button while the count is
 * not 0.
 */
final class PlainBadge extends BaseBadgeDrawable {
  private static final float radius = DisplayUtils.dpToPxFloat(5.0F);

  PlainBadge(Context context) {
    super(context);
  }

  @Override
  public void draw(Canvas canvas) {
    if (visible) {
      Rect bounds = getBounds();
      // The centre sits two radii in from the right and down from the top, so the dot spans from
      // three radii to one radius away from each of those edges.
      canvas.drawCircle(bounds.right - radius * 2, bounds.top + radius * 2, radius, paint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public boolean isShowing() {
    return visible;
  }
}
