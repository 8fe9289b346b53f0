/*
 * Drives per-frame effect drawing: setFrameSize stores the frame size and scale, onEnterFrame runs
 * once per frame, and drawFaces calls drawFace for each face with the stored values. Subclasses
 * fill in the empty hooks.
 */
package me.zenrator.sdk.v1.effect.render;

import java.util.List;

import me.zenrator.sdk.v1.tracking.face.FaceData;

/**
 * Runs an effect's per-frame work: once per frame, then for the frame's faces, each of which is
 * handed on to drawFace with the frame's size.
 */
public class EffectRenderer {
    private float mFrameWidth;
    private float mFrameHeight;
    /**
     * Stays 1 until setFrameSize runs, while width and height start at 0.
     */
    private float mScaleFactor = 1.0f;

    /**
     * @param scaleFactor The ratio of the drawn size to the camera frame's size
     */
    public void setFrameSize(float frameWidth, float frameHeight, float scaleFactor) {
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeight;
        mScaleFactor = scaleFactor;
    }

    public void onEnterFrame(float dt) {
    }

    public void drawFaces(List<FaceData> faces) {
        for (FaceData face : faces) {
            drawFace(face, mFrameWidth, mFrameHeight, mScaleFactor);
        }
    }

    public void drawFace(FaceData faceData, float frameWidth, float frameHeight, float scaleFactor) {
    }
}
