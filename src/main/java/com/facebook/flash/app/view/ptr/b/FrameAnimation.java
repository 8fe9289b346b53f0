/*
 * Base for time-driven sprites: frameDuration is 1000/fps truncated, so 12 fps gives 83 ms, and
 * update shows frame elapsed/83 mod frameCount.
 */
package com.facebook.flash.app.view.ptr.b;

abstract class FrameAnimation extends BaseLayer {

    protected final SpriteState state = new SpriteState();

    protected final long frameDuration;

    protected final int frameCount;

    public FrameAnimation(int fps, int frameCount) {
        this.frameDuration = (long) (1000f / fps);
        this.frameCount = frameCount;
    }

    protected void update(long elapsedMillis, int scroll, float pull, boolean refreshing) {
        state.frame = (int) (elapsedMillis / frameDuration) % frameCount;
    }

}
