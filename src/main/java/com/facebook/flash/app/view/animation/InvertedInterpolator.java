/*
 * Returns one minus the delegate's value, so a curve that rises from 0 to 1 instead falls from 1
 * to 0.
 */
package com.facebook.flash.app.view.animation;

import android.view.animation.Interpolator;

public final class InvertedInterpolator implements Interpolator {
  private Interpolator delegate;

  public InvertedInterpolator(Interpolator delegate) {
    this.delegate = delegate;
  }

  @Override
  public final float getInterpolation(float input) {
    return 1.0F - delegate.getInterpolation(input);
  }
}
