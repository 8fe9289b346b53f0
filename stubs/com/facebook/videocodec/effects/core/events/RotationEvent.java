package com.facebook.videocodec.effects.core.events;

import com.facebook.videocodec.effects.core.model.EffectDataType;
import com.facebook.videocodec.effects.core.pipeline.PipelineEvent;

/**
 * A plain stand-in for the outside pipeline event with the camera's display rotation and sensor
 * orientation.
 */
public class RotationEvent extends PipelineEvent {
    public final int rotation;
    public final int sensorOrientation;

    public RotationEvent(int rotation, int sensorOrientation) {
        this.rotation = rotation;
        this.sensorOrientation = sensorOrientation;
    }

    @Override
    public EffectDataType getType() {
        return EffectDataType.ROTATION;
    }
}
