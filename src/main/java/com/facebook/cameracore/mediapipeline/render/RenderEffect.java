/*
 * Wraps a FrameEffect for the pipeline, takes its active state from the effect, and forwards a
 * toggle listener only to effects that consume effect data.
 */
package com.facebook.cameracore.mediapipeline.render;

import com.facebook.videocodec.effects.common.EffectsConfigListener;
import com.facebook.videocodec.effects.core.model.EffectDataListener;
import com.facebook.videocodec.effects.core.model.FrameEffect;
import com.facebook.videocodec.effects.core.pipeline.EffectsListener;

/**
 * A frame effect as the render pipeline runs it. The effect is active while it is enabled.
 */
public class RenderEffect {
    private final FrameEffect effect;
    private EffectsConfigListener configListener;

    public RenderEffect(FrameEffect effect) {
        this.effect = effect;
    }

    public final FrameEffect getEffect() {
        return effect;
    }

    public final boolean isActive() {
        // Read on every call, so toggling the effect shows here at once.
        return effect.isEnabled();
    }

    /**
     * Passed on to an effect that consumes effect data, so it can subscribe to the data it needs.
     */
    public final void setBlockToggleListener(EffectsListener listener) {
        // Effects that do not consume effect data get no listener, and the call does nothing for
        // them.
        if (effect instanceof EffectDataListener) {
            ((EffectDataListener) effect).setBlockToggleListener(listener);
        }
    }

    public final void setConfigListener(EffectsConfigListener listener) {
        this.configListener = listener;
    }

    /**
     * The services the effect offers to the camera; an effect that runs an AR engine offers its
     * service host this way.
     */
    public final Object getServices() {
        // Returns the wrapped effect itself, not a separate object.
        return effect;
    }
}
