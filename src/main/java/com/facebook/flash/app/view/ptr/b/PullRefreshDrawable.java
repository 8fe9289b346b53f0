/*
 * Stacks the gradient, dots, sparkles and FlashieLayer, drawn bottom to top in that order, and
 * feeds them time measured from the last reset.
 */
package com.facebook.flash.app.view.ptr.b;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;

import com.facebook.flash.app.view.ptr.a.Drawable2;

public final class PullRefreshDrawable implements Drawable2 {
    private final LayerGroup layers = new LayerGroup(
            new GradientLayer(),
            new DotLayer(),
            new SparkleGroup(),
            new FlashieLayer());

    private long lastTime;

    public PullRefreshDrawable(Context context) {
        layers.init(context);
    }

    @Override
    public void resize(int width, int height, int shadeHeight) {
        layers.setSize(width, height, shadeHeight);
    }

    @Override
    public void reset() {
        layers.reset();
        // Timing restarts here, so sparkle delays and blink periods count from elapsed 0.
        lastTime = SystemClock.uptimeMillis();
    }

    @Override
    public void draw(Canvas canvas, int scroll, float pull, boolean refreshing) {
        // Before the first reset lastTime is 0, so elapsed is the full uptime.
        final long elapsed = SystemClock.uptimeMillis() - lastTime;
        layers.draw(canvas, elapsed, scroll, pull, refreshing);
    }
}
