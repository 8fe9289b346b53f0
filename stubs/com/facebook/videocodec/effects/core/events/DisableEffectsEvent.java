package com.facebook.videocodec.effects.core.events;

import com.facebook.videocodec.effects.core.model.EffectDataType;
import com.facebook.videocodec.effects.core.pipeline.PipelineEvent;

/**
 * A plain stand-in for the outside pipeline event that turns effects off.
 */
public class DisableEffectsEvent extends PipelineEvent {
    @Override
    public EffectDataType getType() {
        return EffectDataType.DISABLE_EFFECTS;
    }
}
