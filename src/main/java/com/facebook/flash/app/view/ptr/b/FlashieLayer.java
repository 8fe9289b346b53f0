/*
 * Moves the body and face sprites as one, centred horizontally. When idle, they bob by half of
 * bounceHeight each way once per second around a line that tracks the scroll but never sits above
 * minTop; while refreshing they shift by 1.3 times each scroll change.
 */
package com.facebook.flash.app.view.ptr.b;

import android.content.Context;
import android.graphics.Canvas;
import android.view.animation.Interpolator;

import com.facebook.DrawableResources;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.common.DrawableBitmaps;

final class FlashieLayer extends LayerGroup {

    private static final int bounceHeight = DisplayUtils.dpToPx(10);

    private static final Interpolator bounceInterpolator = new BounceInterpolator();

    private int frameHeight;

    private float offsetY;

    private int minTop;

    private int lastY;

    public FlashieLayer() {
        super(new BodyAnimation(), new FaceAnimation());
    }

    @Override
    public void init(Context context) {
        super.init(context);
        frameHeight = DrawableBitmaps.getDimensions(context, DrawableResources.flashie_body1).height;
        minTop = depth + frameHeight + bounceHeight + DisplayUtils.dpToPx(10);
        ((BodyAnimation) $(0)).setOffsetY((int) (-frameHeight * 0.17894f));
    }

    @Override
    public void draw(Canvas canvas, long elapsedMillis, int scroll, float pull, boolean refreshing) {
        if (refreshing) {
            // E.g. scroll falling from 100 to 90 lowers offsetY by 13, moving the sprites up
            // faster than the scroll.
            offsetY -= 1.3f * (lastY - scroll);
        } else {
            float t = (elapsedMillis % 1000) / 1000f;
            offsetY = (int) (bounceInterpolator.getInterpolation(t) * bounceHeight)
                    + Math.max(minTop, scroll - (frameHeight / 2));
        }

        canvas.translate(width / 2, offsetY);
        super.draw(canvas, elapsedMillis, scroll, pull, refreshing);
        canvas.translate(-width / 2, -offsetY);

        // Kept on each draw so the refreshing branch sees the change since the last frame.
        lastY = scroll;
    }
}
