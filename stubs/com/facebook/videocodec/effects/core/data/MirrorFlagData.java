package com.facebook.videocodec.effects.core.data;

import com.facebook.videocodec.effects.core.model.EffectData;
import com.facebook.videocodec.effects.core.model.EffectDataType;

/**
 * A plain stand-in for the outside data value telling effects whether output is mirrored.
 */
public class MirrorFlagData extends EffectData {
    public final boolean mirrored;

    public MirrorFlagData(boolean mirrored) {
        this.mirrored = mirrored;
    }

    @Override
    public EffectDataType getType() {
        return EffectDataType.MIRROR_FLAG;
    }
}
