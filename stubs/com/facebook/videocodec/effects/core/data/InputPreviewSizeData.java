package com.facebook.videocodec.effects.core.data;

import com.facebook.videocodec.effects.core.model.EffectData;
import com.facebook.videocodec.effects.core.model.EffectDataType;

/**
 * A plain stand-in for the outside data value with the input's preview size.
 */
public class InputPreviewSizeData extends EffectData {
    public final int width;
    public final int height;

    public InputPreviewSizeData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public EffectDataType getType() {
        return EffectDataType.INPUT_PREVIEW_SIZE;
    }
}
