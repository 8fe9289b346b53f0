/*
 * Base for badge drawables: it turns a count into display text, decides visibility and paints the
 * red pill that subclasses position. setCount is the entry point, subclasses react in
 * onCountChanged, and show, hide and isShowing do nothing by default.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.facebook.ColorIds;
import com.facebook.StringResourceIds;
import com.facebook.flash.common.PhoneNumberFormatter;

/**
 * Base for drawables that show a count badge on a red background. Counts above 99 are shown
 * with an overflow text, and a count of 0 marks the badge as not visible.
 */

public abstract class BaseBadgeDrawable extends Drawable {

  /**
   * Reused by drawPill on every call, so drawing allocates no new rectangle.
   */
  private final RectF bounds = new RectF();

  protected final String overflowText;
  protected String text;
  protected String[] lines;
  protected boolean visible;

  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public BaseBadgeDrawable(final Context context) {
    overflowText = context.getResources().getString(StringResourceIds.three_digit_badge_count);

    paint.setStyle(Paint.Style.FILL);
    paint.setColor(ContextCompat.getColor(context, ColorIds.flash_red));
  }

  public final void setCount(final int count, String divide) {
    // lines is replaced on every call, but subclasses only see it through onCountChanged, which
    // runs only when the shown text changes. For example, counts 120 and then 150 both show
    // overflowText, so the second call changes nothing else.
    lines = PhoneNumberFormatter.splitLines(divide);

    String textSnapshot;
    if (count > 99) {
      textSnapshot = overflowText;
    } else {
      textSnapshot = String.valueOf(count);
    }

    if (!textSnapshot.equals(text)) {
      text = textSnapshot;
      // Any non-zero count, including a negative one, makes the badge visible; the first call
      // always reaches this point because text starts out null.
      visible = count != 0;

      onCountChanged();

      invalidateSelf();
    }
  }

  protected void onCountChanged() {
    // no-op
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Paints a stadium 2*(cl+boxWidth) wide and 2*boxWidth high, centred on (cx, cy); a negative cl
   * collapses it to a circle of radius boxWidth. Before Lollipop the shape is built from two end
   * circles and a middle rectangle instead of one rounded rectangle.
   */
  protected final void drawPill(final Canvas canvas, float cx, final float cy, final float boxWidth,
      float cl, final Paint customPaint) {
    if (cl < 0) {
      cl = 0;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      canvas.drawCircle(cx - cl, cy, boxWidth, customPaint);
      canvas.drawCircle(cx + cl, cy, boxWidth, customPaint);
      bounds.set(cx - cl, cy - boxWidth, cx + cl, cy + boxWidth);
      canvas.drawRect(bounds, customPaint);
    } else {
      bounds.set(cx - cl - boxWidth, cy - boxWidth, cx + cl + boxWidth, cy + boxWidth);
      canvas.drawRoundRect(bounds, boxWidth, boxWidth, customPaint);
    }
  }

  public void show() {
    // no-op
  }

  public void hide() {
    // no-op
  }

  public boolean isShowing() {
    return false;
  }
}
