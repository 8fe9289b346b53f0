package com.facebook.videocodec.effects.core.pipeline;

import com.facebook.videocodec.effects.pipeline.core.EffectEvent;

/**
 * A plain stand-in for the outside base of the events a camera source sends into the pipeline.
 */
public abstract class PipelineEvent extends EffectEvent {
}
