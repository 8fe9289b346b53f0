package com.facebook.videocodec.effects.core.model;

import com.facebook.videocodec.effects.pipeline.core.EffectEvent;

/**
 * A plain stand-in for the outside base of the data values (sizes, rotation, facing ...) that are
 * published to effects.
 */
public abstract class EffectData extends EffectEvent {
}
