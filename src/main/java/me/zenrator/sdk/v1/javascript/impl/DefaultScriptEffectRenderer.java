/*
 * Extends the base effect renderer so that each frame also drives the effect's animation scripts
 * and calls into the JavaScript engine held by the shared host. Animations are updated once per
 * frame from drawFaces when the metadata allows more than one face, and once per face from
 * drawFace otherwise. The opposite getMaxFaces checks split the two cases, so no animation is
 * updated by both paths. Around each script call the elapsed nanoseconds are stored in the shared
 * ScriptData, and zero is stored when the host holds no engine.
 */
package me.zenrator.sdk.v1.javascript.impl;

import java.util.List;

import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.effect.data.EffectMetadata;
import me.zenrator.sdk.v1.effect.data.ScriptData;
import me.zenrator.sdk.v1.effect.render.EffectRenderer;
import me.zenrator.sdk.v1.javascript.base.JSEngine;
import me.zenrator.sdk.v1.javascript.base.JSEngineHost;
import me.zenrator.sdk.v1.shape.animation.BaseAnimationScript;

public class DefaultScriptEffectRenderer extends EffectRenderer {
    private final EffectMetadata mMetadata;
    private final ScriptData mScriptData;
    private final JSEngineHost mJSEngineHost;

    public DefaultScriptEffectRenderer(EffectMetadata metadata, ScriptData scriptData, JSEngineHost jsEngineHost) {
        mMetadata = metadata;
        mScriptData = scriptData;
        mJSEngineHost = jsEngineHost;
    }

    private EffectMetadata getMetadata() {
        return mMetadata;
    }

    private ScriptData getScriptData() {
        return mScriptData;
    }

    /**
     * The engine is looked up through the host on every call instead of being kept in a field, so
     * this renderer always uses whatever engine the host holds at that moment, which may be null.
     */
    private JSEngine getJSEngine() {
        return mJSEngineHost.getJSEngine();
    }

    @Override
    public void drawFaces(final List<FaceData> faces) {
        super.drawFaces(faces);
        // Example: with getMaxFaces() of 2, every animation gets the whole face list once at one
        // timestamp; with 1 this block is skipped and drawFace updates the animations per face
        // instead.
        if (getMetadata().getMaxFaces() > 1) {
            final long systemTime = System.nanoTime();
            for (final BaseAnimationScript animationScript : getScriptData().getAnimations().values()) {
                animationScript.onAnimationUpdate(systemTime, faces);
            }
        }
    }

    @Override
    public void drawFace(final FaceData faceData, final float mFrameWidth, final float mFrameHeight, final float mScaleFactor) {
        super.drawFace(faceData, mFrameWidth, mFrameHeight, mScaleFactor);
        // This condition is the exact complement of the one in drawFaces, so each animation is
        // updated by only one of the two methods in any frame.
        if (getMetadata().getMaxFaces() <= 1) {
            final long systemTime = System.nanoTime();
            for (final BaseAnimationScript animationScript : getScriptData().getAnimations().values()) {
                animationScript.onAnimationUpdate(systemTime, faceData);
            }
        }
        if (getJSEngine() != null) {
            // The face and its landmarks are put into ScriptData just before updateFace runs, and
            // the face is set back to null once the call returns.
            getScriptData().setFace(faceData);
            getScriptData().setLandmarks(faceData.landmarks);
            final long scriptTime = System.nanoTime();
            getJSEngine().callVoidFunction("updateFace");
            getScriptData().setFaceScriptTime(System.nanoTime() - scriptTime);
            getScriptData().setFace(null);
        } else {
            getScriptData().setFaceScriptTime(0);
        }
    }

    @Override
    public void onEnterFrame(float dt) {
        super.onEnterFrame(dt);
        if (getJSEngine() != null) {
            // dt is boxed into a one-element argument array, so the script's onEnterFrame function
            // receives it as its single parameter.
            final Object[] onEnterFrameArgs = {dt};

            final long scriptTime = System.nanoTime();
            getJSEngine().callVoidFunction("onEnterFrame", onEnterFrameArgs);

            getScriptData().setEnterFrameScriptTime(System.nanoTime() - scriptTime);
        } else {
            getScriptData().setEnterFrameScriptTime(0);
        }
    }
}
