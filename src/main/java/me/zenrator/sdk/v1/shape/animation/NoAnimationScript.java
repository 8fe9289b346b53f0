/*
 * Script that does nothing on start or update and never calls its listener; FadeAnimationScript
 * builds on it.
 */
package me.zenrator.sdk.v1.shape.animation;

import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;

public class NoAnimationScript extends BaseAnimationScript {

    public NoAnimationScript(BaseRenderShape shape, String name) {
        super(shape, name);
    }

    @Override
    public void start() {

    }

    @Override
    public void onAnimationUpdate(long delta, FaceData face) {
    }
}
