package com.facebook.videocodec.effects.core.data;

import com.facebook.videocodec.effects.core.model.EffectData;
import com.facebook.videocodec.effects.core.model.EffectDataType;

/**
 * A plain stand-in for the outside data value with the input's display rotation (a
 * Surface.ROTATION_# value) and sensor orientation in degrees.
 */
public class InputRotationData extends EffectData {
    private static final InputRotationData DEFAULT = new InputRotationData(0, 0);

    public final int rotation;
    public final int sensorOrientation;

    public InputRotationData(int rotation, int sensorOrientation) {
        this.rotation = rotation;
        this.sensorOrientation = sensorOrientation;
    }

    public static InputRotationData getDefault() {
        return DEFAULT;
    }

    @Override
    public EffectDataType getType() {
        return EffectDataType.INPUT_ROTATION;
    }
}
