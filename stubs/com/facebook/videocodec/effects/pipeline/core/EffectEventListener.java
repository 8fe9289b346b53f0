package com.facebook.videocodec.effects.pipeline.core;

/**
 * A plain stand-in for the outside receiver of effect events.
 */
public interface EffectEventListener {
    void onEvent(EffectEvent event);
}
