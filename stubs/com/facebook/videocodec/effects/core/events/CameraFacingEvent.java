package com.facebook.videocodec.effects.core.events;

import com.facebook.cameracore.api.CameraFacing;
import com.facebook.videocodec.effects.core.model.EffectDataType;
import com.facebook.videocodec.effects.core.pipeline.PipelineEvent;

/**
 * A plain stand-in for the outside pipeline event with the facing of the camera that started.
 */
public class CameraFacingEvent extends PipelineEvent {
    public final CameraFacing facing;

    public CameraFacingEvent(CameraFacing facing) {
        this.facing = facing;
    }

    @Override
    public EffectDataType getType() {
        return EffectDataType.CAMERA_FACING;
    }
}
