/*
 * Chooses the face frame from the pull fraction rather than time: below 0.44 it blinks on a random
 * period, higher pulls step through frames 2 to 8, and refreshing shows frame 9. At 0.94 and above
 * no branch matches, so the last frame chosen stays.
 */
package com.facebook.flash.app.view.ptr.b;

import com.facebook.DrawableResources;

import java.util.Random;

final class FaceAnimation extends FrameSprite {

    private static final Random random = new Random();

    private long nextTime;

    private long period;

    FaceAnimation() {
        super(DrawableResources.flashie_face1, DrawableResources.flashie_face2, DrawableResources.flashie_face3,
                DrawableResources.flashie_face4, DrawableResources.flashie_face5, DrawableResources.flashie_face6,
                DrawableResources.flashie_face7, DrawableResources.flashie_face8, DrawableResources.flashie_face9,
                DrawableResources.flashie_face10);
    }

    @Override
    public void reset() {
        scheduleNext(0);
    }

    @Override
    protected void update(long elapsedMillis, int scroll, float pull, boolean refreshing) {
        if (refreshing) {
            state.frame = 9;
        } else if (pull < 0.44f) {
            blink(elapsedMillis);
        } else if (pull < 0.5f) {
            state.frame = 2;
        } else if (pull < 0.60f) {
            state.frame = 3;
        } else if (pull < 0.86) {
            state.frame = 4;
        } else if (pull < 0.88) {
            state.frame = 5;
        } else if (pull < 0.90) {
            state.frame = 6;
        } else if (pull < 0.92) {
            state.frame = 7;
        } else if (pull < 0.94) {
            state.frame = 8;
        }
    }

    private void blink(long elapsedMillis) {
        if (elapsedMillis > nextTime) {
            scheduleNext(elapsedMillis);
        }

        // Frame 1 shows for the last 150 ms of each period, otherwise frame 0; e.g. period 3000
        // and elapsed 5900 give 5900 % 3000 = 2900 > 2850, so frame 1.
        state.frame = (elapsedMillis % period) > period - 150 ? 1 : 0;
        state.position.y = 0;
    }

    private void scheduleNext(long elapsed) {
        // nextInt(4) adds 0 to 3, so periods run from 2000 to 5000 ms.
        period = (2 + random.nextInt(4)) * 1000;
        nextTime = elapsed + period;
    }
}
