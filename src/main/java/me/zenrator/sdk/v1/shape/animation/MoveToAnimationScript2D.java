/*
 * Moves a TextureSquare in a straight line from one position to another over a duration given in
 * milliseconds and kept in nanoseconds, timed against System.nanoTime. start stamps the time and
 * runs one update at once so the shape snaps to the start point. Each later update interpolates
 * from the timestamp; on reaching the duration it places the shape at the end point and tells the
 * listener once.
 */
package me.zenrator.sdk.v1.shape.animation;

import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.rendershape.TextureSquare;

public class MoveToAnimationScript2D extends BaseAnimationScript {
    private long mStartTime;

    private long mDuration;

    private float mX1;

    private float mY1;

    private float mX2;

    private float mY2;

    private boolean mIsStarted = false;

    public MoveToAnimationScript2D(TextureSquare shape, String name,
                                   long durationMS, float x1, float y1, float x2, float y2,
                                   AnimationScriptListener listener) {
        super(shape, name);
        mDuration = 1000000L * durationMS;
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
        mListener = listener;
    }


    public MoveToAnimationScript2D(TextureSquare shape, String name,
                                   long durationMS, float x1, float y1,
                                   AnimationScriptListener listener) {
        // The start point is the shape's position when this script is built, not when start runs.
        this(shape, name, durationMS, shape.getPositionX(),
                shape.getPositionY(), x1, y1, listener);
    }

    @Override
    public void start() {
        mIsStarted = true;
        mStartTime = System.nanoTime();
        onAnimationUpdate(mStartTime, (FaceData) null);
    }

    @Override
    public void onAnimationUpdate(long delta, FaceData face) {
        if (mIsStarted) {
            float x = 0.0f;
            float y = 0.0f;
            delta -= mStartTime;
            final TextureSquare shape = ((TextureSquare) mShape);
            if (delta <= 0) {
                shape.setPosition(mX1, mY1);
            } else {
                if (delta < mDuration) {
                    // Weighted blend of the two points: with a 1000 ms duration, x1 of 0 and x2 of
                    // 1, an update 250 ms in gives x of 0.25.
                    x = (delta * mX2 + (mDuration - delta) * mX1) / mDuration;
                    y = (delta * mY2 + (mDuration - delta) * mY1) / mDuration;
                    shape.setPosition(x, y);
                } else {
                    shape.setPosition(mX2, mY2);
                    mIsStarted = false;
                    if (mListener != null) {
                        mListener.onAnimationEnded(mShape, this);
                    }
                }
            }
        }
    }
}
