package com.facebook.videocodec.effects.core.data;

import com.facebook.videocodec.effects.core.model.EffectData;
import com.facebook.videocodec.effects.core.model.EffectDataType;

/**
 * A plain stand-in for the outside data value telling whether the input comes from a front
 * camera; the default is a back camera.
 */
public class InputFacingData extends EffectData {
    private static final InputFacingData DEFAULT = new InputFacingData(false);

    public final boolean frontFacing;

    public InputFacingData(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    public static InputFacingData getDefault() {
        return DEFAULT;
    }

    @Override
    public EffectDataType getType() {
        return EffectDataType.INPUT_FACING;
    }
}
