package com.facebook.videocodec.effects.pipeline.core;

import com.facebook.videocodec.effects.core.model.EffectDataType;

/**
 * A plain stand-in for the outside base of every event sent to effects.
 */
public abstract class EffectEvent {
    public abstract EffectDataType getType();
}
