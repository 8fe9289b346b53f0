/*
 * Moves a view by part of the offset (x, y) on each animator update, in step with the animator's
 * progress, and reaches the full offset at fraction 1.
 */
package com.facebook.flash.app.view.animation;

import android.animation.ValueAnimator;
import android.view.View;

final class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final View view;
  final float x;
  final float y;

  TranslateUpdateListener(View view, float x, float y) {
    this.view = view;
    this.x = x;
    this.y = y;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // On a reversed animator the fraction runs from 1 down to 0, so the view travels back to no
    // offset.
    float fraction = animation.getAnimatedFraction();
    // X moves linearly while Y is eased, giving a curved path.
    float easedFraction = ViewAnimations.fastOutSlowIn.getInterpolation(fraction);
    view.setTranslationX(x * fraction);
    view.setTranslationY(y * easedFraction);
  }
}
