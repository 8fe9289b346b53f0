/*
 * Ties one effect's scene data, metadata, renderer and listeners together. start, initScene and
 * destroyScene forward to every listener in list order, while setFrameSize and onEnterFrame pass
 * straight to the renderer. drawFaces caps the face list at the metadata's maximum, then gives the
 * same capped list to both the scene layers and the renderer.
 */
package me.zenrator.sdk.v1.effect;

import java.util.List;

import me.zenrator.sdk.v1.effect.data.EffectMetadata;
import me.zenrator.sdk.v1.effect.data.RenderData;
import me.zenrator.sdk.v1.effect.data.ScriptData;
import me.zenrator.sdk.v1.effect.render.EffectRenderer;
import me.zenrator.sdk.v1.tracking.face.FaceData;

/**
 * A face effect: its scene, its script and the listeners that load it. The render thread makes
 * the scene, then per frame calls onEnterFrame and drawFaces, and tears the scene down at the end.
 */
public class MaskEffect {
    private final RenderData mRenderData;
    private final EffectMetadata mMetadata;
    private final EffectRenderer mRenderer;
    private final ScriptData mScriptData;
    /**
     * The list is kept as given rather than copied, so changes its owner makes later show up in
     * the loops below.
     */
    private final List<EffectListener> mListeners;

    public MaskEffect(RenderData renderData, EffectMetadata metadata, EffectRenderer renderer,
            ScriptData scriptData, List<EffectListener> listeners) {
        mRenderData = renderData;
        mMetadata = metadata;
        mRenderer = renderer;
        mScriptData = scriptData;
        mListeners = listeners;
    }

    /** Loads the effect, for effects made without loading. */
    public void start() {
        for (EffectListener listener : mListeners) {
            listener.start();
        }
    }

    public void initScene() {
        for (EffectListener listener : mListeners) {
            listener.onInitScene();
        }
    }

    public void destroyScene() {
        for (EffectListener listener : mListeners) {
            listener.onDestroyScene();
        }
    }

    public void setFrameSize(float frameWidth, float frameHeight, float scaleFactor) {
        mRenderer.setFrameSize(frameWidth, frameHeight, scaleFactor);
    }

    /** @param dt Seconds since the last frame */
    public void onEnterFrame(float dt) {
        mRenderer.onEnterFrame(dt);
    }

    /** Draws the faces of this frame, at most as many as the effect supports. */
    public void drawFaces(List<FaceData> faces) {
        // Example: with getMaxFaces at 1 and three faces, only the first is kept. subList is a
        // view of the caller's list, not a copy.
        if (faces.size() > mMetadata.getMaxFaces()) {
            faces = faces.subList(0, mMetadata.getMaxFaces());
        }
        // The layers are updated with this frame's faces before the renderer draws, so both work
        // from the same capped list.
        mRenderData.updateFaces(faces);
        mRenderer.drawFaces(faces);
    }
}
