/*
 * Wraps another drawable, passing its intrinsic size and bounds through, and draws it shifted down
 * so it sits near the vertical middle of the canvas instead of at the top.
 */
package com.facebook.flash.app.chat;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.facebook.flash.common.DisplayUtils;

public final class VerticalCenteredDrawable extends Drawable {
    /**
     * Converted to pixels once, when the class loads.
     */
    private static final int verticalOffset = DisplayUtils.dpToPx(22);

    private final Drawable wrappedDrawable;

    public VerticalCenteredDrawable(Drawable wrappedDrawable) {
        this.wrappedDrawable = wrappedDrawable;
    }

    @Override
    public final int getIntrinsicWidth() {
        return wrappedDrawable.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return wrappedDrawable.getIntrinsicHeight();
    }

    @Override
    public final void draw(Canvas canvas) {
        // save and restore bracket the translate, so the shift applies only to the wrapped
        // drawable and later drawing on this canvas starts from the old origin.
        canvas.save();
        // Move down to the canvas's vertical middle, less a fixed offset
        canvas.translate(0, canvas.getHeight() / 2 - verticalOffset);
        // With a 300 px canvas and a 66 px offset, for example, the shift is 150 - 66 = 84 px; a
        // canvas shorter than twice the offset gives a negative shift, which moves the drawable
        // up.
        wrappedDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // The wrapped drawable gets the same bounds, so it draws inside the same rectangle before
        // the translation is applied.
        wrappedDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public final void setAlpha(int alpha) {

    }

    @Override
    public final void setColorFilter(ColorFilter cf) {

    }
}
