package com.facebook.videocodec.effects.core.events;

import com.facebook.cameracore.api.Frame;
import com.facebook.videocodec.effects.core.model.EffectDataType;
import com.facebook.videocodec.effects.core.pipeline.PipelineEvent;

/**
 * A plain stand-in for the outside pipeline event that carries the latest camera frame; one
 * instance is reused for every frame.
 */
public class CameraFrameEvent extends PipelineEvent {
    private Frame frame;

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    @Override
    public EffectDataType getType() {
        return EffectDataType.CAMERA_FRAME;
    }
}
