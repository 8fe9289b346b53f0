/*
 * Carries one effect event and the listeners that should receive it; RenderEventPool reuses
 * instances and clears both fields when one is returned.
 */
package com.facebook.cameracore.mediapipeline.render;

import com.facebook.videocodec.effects.pipeline.core.EffectEvent;
import com.facebook.videocodec.effects.pipeline.core.EffectEventListener;

import java.util.HashSet;
import java.util.Set;

public final class RenderEvent {
    public EffectEvent event;
    public Set<EffectEventListener> listeners;

    /**
     * Package-visible constructor used by RenderEventPool; the byte argument is ignored.
     */
    RenderEvent(byte b) {
        this();
    }

    private RenderEvent() {
        event = null;
        listeners = new HashSet();
    }
}
