package com.facebook.flash.app.view.media;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.facebook.flash.common.DisplayUtils;

/**
 * Page transformer that fades a leaving page out and scales it down to 0.7
 * while keeping it in place.
 */
public final class ScaleFadePageTransformer implements ViewPager.PageTransformer {
  @Override
  public final void transformPage(View view, float position) {
    // Only pages in [0, 1] are changed; NaN also fails this check.
    if (!(position >= 0 && position <= 1)) {
      return;
    }
    // Position 0 gives scale 1, position 1 gives 0.7.
    final float scale = DisplayUtils.interpolate(
        0.7f, 1f, 1 - position);

    view.setAlpha(1 - position);
    view.setScaleX(scale);
    view.setScaleY(scale);
    // Cancels the pager's own shift so the page stays in place.
    view.setTranslationX(-position * view.getWidth());
  }
}
