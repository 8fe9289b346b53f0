/*
 * Holds what an effect's script works on: shape and animation maps by id, the current face and
 * landmarks, a notification flag, and how long the script's last two kinds of call took. The maps
 * are returned live, so callers fill and read them in place, and no method here synchronizes.
 */
package me.zenrator.sdk.v1.effect.data;

import java.util.HashMap;
import java.util.Map;

import me.zenrator.sdk.v1.shape.animation.BaseAnimationScript;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;
import me.zenrator.sdk.v1.tracking.face.FaceData;

/**
 * What an effect's script works on: its shapes and animations by id, the face being drawn, and
 * how long the script calls took.
 */
public class ScriptData {
    /**
     * A HashMap gives no defined order, and a second put under the same id replaces the first
     * shape.
     */
    private final Map<String, BaseRenderShape> mShapes = new HashMap<String, BaseRenderShape>();
    private final Map<String, BaseAnimationScript> mAnimations =
            new HashMap<String, BaseAnimationScript>();
    private FaceData mFace;
    private float[] mLandmarks;
    private boolean mShowNotification;
    private long mFaceScriptTime;
    private long mEnterFrameScriptTime;

    public Map<String, BaseRenderShape> getShapes() {
        return mShapes;
    }

    public Map<String, BaseAnimationScript> getAnimations() {
        return mAnimations;
    }

    /** Sets the face the script may read now; null when no face is being drawn. */
    public void setFace(FaceData face) {
        mFace = face;
    }

    public FaceData getLastFace() {
        return mFace;
    }

    /** @return The head pose of the face being drawn, or null */
    public float[] getHeadMatrix() {
        // Returns the face's own modelMatrix array, so writes through it change the FaceData
        // itself.
        return mFace != null ? mFace.modelMatrix : null;
    }

    public void setLandmarks(float[] landmarks) {
        mLandmarks = landmarks;
    }

    public void setShowNotification(boolean showNotification) {
        mShowNotification = showNotification;
    }

    /** @param nanos How long the last updateFace call of the script took */
    public void setFaceScriptTime(long nanos) {
        mFaceScriptTime = nanos;
    }

    /** @param nanos How long the last onEnterFrame call of the script took */
    public void setEnterFrameScriptTime(long nanos) {
        mEnterFrameScriptTime = nanos;
    }
}
