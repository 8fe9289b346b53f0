/*
 * Four-frame body sprite that cycles frames over time and is drawn rotated 180 degrees while
 * refreshing.
 */
package com.facebook.flash.app.view.ptr.b;

import com.facebook.DrawableResources;

final class BodyAnimation extends FrameSprite {

    BodyAnimation() {
        super(DrawableResources.flashie_body1, DrawableResources.flashie_body2,
                DrawableResources.flashie_body3, DrawableResources.flashie_body4);
    }

    @Override
    protected void update(long elapsedMillis, int scroll, float pull, boolean refreshing) {
        super.update(elapsedMillis, scroll, pull, refreshing);
        // FrameSprite only rotates the canvas when this is nonzero.
        state.rotation = refreshing ? 180 : 0;
    }
}
