package com.facebook.flash.app.view.ptr.a;

import android.graphics.Canvas;

/**
 * A callback for realizing a custom pull to refresh animation.
 */
public interface Drawable2 {

    /**
     * Reset the drawable.
     */
    public void reset();

    /**
     * Resize the drawable.
     * @param width The width
     * @param height The height
     * @param scrollRange The scroll range.
     */
    public void resize(int width, int height, int scrollRange);

    /**
     * Draws a frame of the animation.
     * @param canvas The canvas on which the frame is drawn.
     * @param scroll The scroll amount
     * @param percent The amount of overscroll
     * @param refreshing True if refreshing
     */
    public void draw(Canvas canvas, int scroll, float percent, boolean refreshing);
}
