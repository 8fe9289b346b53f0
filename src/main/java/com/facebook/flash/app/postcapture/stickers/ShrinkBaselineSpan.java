/*
 * Draws the text it covers at half size and adds a fixed 4dp, converted to pixels, to the paint's
 * baseline shift. The same change is applied when measuring and when drawing, so the space laid
 * out matches what is drawn.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.facebook.flash.common.DisplayUtils;

final class ShrinkBaselineSpan extends MetricAffectingSpan {

  private static final int BASELINE_SHIFT = DisplayUtils.dpToPx(4);

  private static void shrinkPaint(TextPaint tp) {
    tp.setTextSize(tp.getTextSize() * 0.5f);
    // Each call halves the size it is given, so 50dp text becomes 25dp.
    tp.baselineShift += BASELINE_SHIFT;
  }

  @Override
  public void updateDrawState(TextPaint tp) {
    shrinkPaint(tp);
  }

  @Override
  public void updateMeasureState(TextPaint tp) {
    shrinkPaint(tp);
  }

}
