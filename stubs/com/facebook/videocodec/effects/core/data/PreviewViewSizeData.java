package com.facebook.videocodec.effects.core.data;

import com.facebook.videocodec.effects.core.model.EffectData;
import com.facebook.videocodec.effects.core.model.EffectDataType;

/**
 * A plain stand-in for the outside data value with the preview view's pixel size and density.
 */
public class PreviewViewSizeData extends EffectData {
    public final int width;
    public final int height;
    public final float density;

    public PreviewViewSizeData(int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @Override
    public EffectDataType getType() {
        return EffectDataType.PREVIEW_VIEW_SIZE;
    }
}
