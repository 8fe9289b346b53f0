package com.facebook.videocodec.effects.core.model;

import com.facebook.videocodec.effects.core.pipeline.EffectsListener;
import com.facebook.videocodec.effects.pipeline.core.EffectEventListener;

/**
 * A plain stand-in for the outside consumer of effect data. It is given the listener through
 * which it asks for the data kinds it needs.
 */
public interface EffectDataListener extends EffectEventListener {
    void setBlockToggleListener(EffectsListener listener);
}
