/*
 * Maps input 0..1 to a sine arch that is 0 at both ends and peaks at 1 when input is 0.5.
 */
package com.facebook.flash.app.view.animation;

import android.view.animation.Interpolator;

final class SineInterpolator implements Interpolator {
  @Override
  public final float getInterpolation(float input) {
    return (float) Math.sin(input * Math.PI);
  }
}
