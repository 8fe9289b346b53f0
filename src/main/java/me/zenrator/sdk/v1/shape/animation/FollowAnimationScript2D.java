/*
 * Pins a TextureSquare to one 2D face landmark plus fixed offsets, recomputing its position on
 * every update; it never ends or notifies a listener. A landmark at (240, 320) with zero offsets
 * gives position (0.5, 0.5), since 80 is subtracted from y before both axes are divided by 480.
 */
package me.zenrator.sdk.v1.shape.animation;

import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.rendershape.TextureSquare;

public class FollowAnimationScript2D extends BaseAnimationScript {
    private int mPoint;

    private float mXOffset;

    private float mYOffset;

    public FollowAnimationScript2D(TextureSquare shape, String name,
                                   int facePoint, float xOffset, float yOffset) {
        super(shape, name);
        mPoint = facePoint;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }

    @Override
    public void start() {

    }

    @Override
    public void onAnimationUpdate(long delta, FaceData face) {
        // Landmarks are x, y pairs, so a negative index, or one at or past half the array length,
        // leaves the position unchanged.
        if (face != null && mPoint >= 0 && mPoint < face.landmarks2D.length / 2) {
            ((TextureSquare) mShape).setPosition(
                    (face.landmarks2D[mPoint * 2] + mXOffset) / 480.0f,
                    (face.landmarks2D[mPoint * 2 + 1] + mYOffset - 80) /
                            480.0f);
        }
    }
}
