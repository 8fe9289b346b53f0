package com.facebook.videocodec.effects.pipeline.core;

/**
 * A plain stand-in for the outside description of an effect that a pipeline may run.
 */
public interface EffectDescriptor {
}
