/*
 * Fades a shape's material opacity linearly from a start value to an end value over a set
 * duration, timed against System.nanoTime. start stamps the start time, and each update with a
 * non-null face recomputes opacity from the timestamp and writes it to the shape. Once the
 * duration is reached the end value is kept and the listener is told once.
 */
package me.zenrator.sdk.v1.shape.animation;

import java.util.List;

import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;

public class FadeAnimationScript extends NoAnimationScript {
    private long mStartTime;

    private long mDuration;

    private float mStart;

    private float mEnd;

    private boolean mIsStarted = false;

    public FadeAnimationScript(BaseRenderShape shape, String name) {
        super(shape, name);
    }

    @Override
    public void start() {
        // A second start while running does not reset the timer; once the fade has ended the flag
        // is clear and start restarts it.
        if (!mIsStarted) {
            mIsStarted = true;
            mStartTime = System.nanoTime();
        }
    }

    @Override
    public void onAnimationUpdate(long delta, FaceData face) {
        // Without a face the opacity is left untouched for that frame.
        if (face != null) {
            boolean isAnimationEnded = false;
            float opacity = 0.0f;
            // delta is an absolute nanoTime, made relative here and set against the duration in
            // nanoseconds. At half the duration with start 0 and end 1, opacity is 0.5.
            delta -= mStartTime;
            if (delta < 0) {
                opacity = mStart;
            } else {
                if (delta < mDuration) {
                    opacity = mStart + delta * (mEnd - mStart) / mDuration;
                } else {
                    opacity = mEnd;
                    isAnimationEnded = true;
                }
            }
            mShape.getMaterial().setOpacity(opacity);
            // Cleared on the first finished update, so later updates keep writing the end value
            // but notify only once.
            if (isAnimationEnded && mIsStarted) {
                mIsStarted = false;
                if (mListener != null) {
                    mListener.onAnimationEnded(mShape, this);
                }
            }
        }
    }

    public void setDurationAndOpacity(long duration, float opacityStart,
                                      float opacityEnd) {
        // A non-positive duration or a negative opacity discards the whole call and keeps earlier
        // values; until a valid call the duration is 0, so every update after start yields the end
        // opacity at once.
        if (duration > 0 && opacityStart >= 0 && opacityEnd >= 0) {
            // The duration arrives in milliseconds; kept in nanoseconds to match System.nanoTime.
            mDuration = 1000000L * duration;
            mStart = opacityStart;
            mEnd = opacityEnd;
        }
    }

    @Override
    public void onAnimationUpdate(long delta, List<FaceData> facesData) {
        super.onAnimationUpdate(delta, facesData);
    }
}
