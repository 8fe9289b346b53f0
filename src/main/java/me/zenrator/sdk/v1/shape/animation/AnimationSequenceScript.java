/*
 * Runs child scripts one after another and reports the end of the whole run to its own listener.
 * It registers itself as every child's listener, starts the first child on start, forwards updates
 * only to the current child, and starts the next child each time a child reports its end.
 */
package me.zenrator.sdk.v1.shape.animation;

import java.util.List;

import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;

public class AnimationSequenceScript extends BaseAnimationScript implements
        AnimationScriptListener {
    private boolean mIsStarted = false;

    private int mCurrentAnimation = -1;

    private List<BaseAnimationScript> mScripts;

    public AnimationSequenceScript(BaseRenderShape shape, String name,
                                   List<BaseAnimationScript> scripts) {
        super(shape, name);
        mScripts = scripts;
        // Dereferences scripts, so a null list throws here; each child's previous listener is
        // replaced.
        for (BaseAnimationScript script : mScripts) {
            script.setListener(this);
        }
    }

    @Override
    public void start() {
        mIsStarted = true;
        // An empty or null list ends at once.
        if (mScripts != null && mScripts.size() > 0) {
            mCurrentAnimation = 0;
            mScripts.get(mCurrentAnimation).start();
        } else {
            signalEndOfAnimation();
        }
    }

    @Override
    public void onAnimationUpdate(long delta, FaceData face) {
        if (mIsStarted && mCurrentAnimation >= 0) {
            mScripts.get(mCurrentAnimation).onAnimationUpdate(delta, face);
        }
    }

    private void signalEndOfAnimation() {
        mIsStarted = false;
        if (mListener != null) {
            mListener.onAnimationEnded(mShape, this);
        }
    }

    @Override
    public void onAnimationEnded(BaseRenderShape shape, BaseAnimationScript script) {
        // Does not check which child ended; with 3 children, ends at index 0 and 1 start the next
        // child, and the end at index 2 finishes the sequence.
        if (mScripts != null && mCurrentAnimation < mScripts.size() - 1) {
            mCurrentAnimation++;
            mScripts.get(mCurrentAnimation).start();
        } else {
            signalEndOfAnimation();
        }
    }
}
