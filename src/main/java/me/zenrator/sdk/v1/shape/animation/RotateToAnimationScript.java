/*
 * Animates a shape's model transform by rotating it about one axis from a start angle to an end
 * angle over a duration, pivoting on an optional origin. The rotation is followed by an optional
 * uniform scale and, when following is on, the tracked face's model matrix. start() stamps the
 * begin time, and each per-face update rebuilds the transform and notifies the listener once when
 * the time runs out.
 */
package me.zenrator.sdk.v1.shape.animation;

import java.util.List;

import me.zenrator.sdk.v1.gl.render.ModelTransform;
import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;

public class RotateToAnimationScript extends BaseAnimationScript {

    private float[] mAxis;
    private float mStartAngle;
    private float mEndAngle;

    private boolean mIsFollow;

    private float[] mScale;
    private float[] mOrigin;

    private float mDuration;

    private boolean mIsStarted;
    private long mStartTime;

    public RotateToAnimationScript(BaseRenderShape shape, String name) {
        super(shape, name);
    }

    @Override
    public void start() {
        if (!mIsStarted) {
            mIsStarted = true;
            // Only the first call stamps the time; once an animation finishes the flag is cleared,
            // so a later call restarts it.
            mStartTime = System.nanoTime();
        }
    }

    @Override
    public void onAnimationUpdate(long t, List<FaceData> facesData) {
        super.onAnimationUpdate(t, facesData);
    }

    @Override
    public void onAnimationUpdate(long time, FaceData faceData) {
        if (faceData == null) {
            return;
        }
        ModelTransform transform = mShape.getModelTransform();
        // The transform is rebuilt from identity on every update, so nothing builds up between
        // frames.
        transform.setIdentity();

        // origin
        if (mOrigin != null) {
            transform.translate(mOrigin[0], mOrigin[1], mOrigin[2]);
        }

        // rotation
        long dt = time - mStartTime;
        float angle;
        boolean finished = false;
        if (dt < 0) {
            angle = mStartAngle;
        }
        else if (dt < mDuration) {
            // Linear interpolation in nanoseconds: start 10, end 90 and duration 500 give
            // mDuration 5e8, so at dt 2.5e8 the angle is 10 + 80 * 0.5 = 50.
            angle = mStartAngle + (mEndAngle - mStartAngle) * dt / mDuration;
        }
        else {
            angle = mEndAngle;
            finished = true;
        }
        transform.rotate(angle, mAxis[0], mAxis[1], mAxis[2]);
        if (mOrigin != null) {
            transform.translate(-mOrigin[0], -mOrigin[1], -mOrigin[2]);
        }

        // scale
        if (mScale != null) {
            transform.scale(mScale[0], mScale[1], mScale[2]);
        }

        // bind to face
        if (mIsFollow) {
            transform.multiply(faceData.modelMatrix);
        }

        // finished
        if (finished && mIsStarted) {
            // Clearing the flag makes the listener fire once per start(); later updates keep the
            // end angle without notifying.
            mIsStarted = false;
            if (mListener != null) {
                mListener.onAnimationEnded(mShape, this);
            }
        }
    }

    public void setAxisAndAngles(float[] axis, float startAngle, float endAngle, float duration) {
        // error checks
        if (axis == null || axis.length != 3 || !(duration > 0)) {
            return;
        }

        mAxis = axis;
        mStartAngle = startAngle;
        mEndAngle = endAngle;
        // Stored in nanoseconds to match the System.nanoTime() start stamp, so 500 becomes 5e8.
        mDuration = 1000 * 1000 * duration;  // convert to nanoseconds
    }

    public void setFollowsFace(boolean isFollow) {
        mIsFollow = isFollow;
    }

    public void setScale(float scale) {
        mScale = new float[] { scale, scale, scale };
    }

    public void setOrigin(float[] origin) {
        // error checks
        if (origin == null || origin.length != 3) {
            return;
        }
        mOrigin = origin;
    }
}
