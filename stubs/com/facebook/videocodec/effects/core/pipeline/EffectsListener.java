package com.facebook.videocodec.effects.core.pipeline;

import com.facebook.videocodec.effects.core.model.EffectDataListener;
import com.facebook.videocodec.effects.core.model.EffectDataType;

/**
 * A plain stand-in for the outside listener through which an effect subscribes to, and drops, a
 * kind of effect data.
 */
public interface EffectsListener {
    void onEffectAdded(EffectDataType type, EffectDataListener listener);

    void onEffectRemoved(EffectDataType type, EffectDataListener listener);
}
