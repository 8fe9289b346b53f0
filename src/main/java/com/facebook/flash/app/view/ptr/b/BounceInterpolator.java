/*
 * Returns -cos(2πx)/2: x of 0 gives -0.5, 0.5 gives 0.5, and 1 returns to -0.5.
 */
package com.facebook.flash.app.view.ptr.b;

import android.view.animation.Interpolator;

final class BounceInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float x) {
        return (float) (-Math.cos(2 * x * Math.PI) / 2.0);
    }
}
