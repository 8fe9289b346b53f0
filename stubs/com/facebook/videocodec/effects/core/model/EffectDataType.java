package com.facebook.videocodec.effects.core.model;

/**
 * A plain stand-in for the outside list of effect event and data kinds. Internal kinds are sent
 * on every frame and skip the flush around dispatch.
 */
public enum EffectDataType {
    CAMERA_FRAME(true),
    CAMERA_FACING(false),
    ROTATION(false),
    ENABLE_EFFECTS(false),
    DISABLE_EFFECTS(false),
    RESET_EFFECTS(false),
    INPUT_PREVIEW_SIZE(false),
    INPUT_ROTATION(false),
    INPUT_FACING(false),
    MIRROR_FLAG(false),
    TOUCH_INPUT_CONFIG(false),
    PREVIEW_VIEW_SIZE(false);

    private final boolean internal;

    EffectDataType(boolean internal) {
        this.internal = internal;
    }

    public boolean isInternal() {
        return internal;
    }
}
