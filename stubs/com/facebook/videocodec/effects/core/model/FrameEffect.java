package com.facebook.videocodec.effects.core.model;

import com.facebook.videocodec.effects.pipeline.core.EffectDescriptor;

/**
 * A plain stand-in for the outside effect applied to camera frames.
 */
public interface FrameEffect extends EffectDescriptor {
    boolean isEnabled();
}
