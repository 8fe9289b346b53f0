package com.facebook.cameracore.api;

/**
 * Focus modes a camera may report or be configured with.
 */
public enum FocusMode {
    AUTO,
    MACRO,
    EXTENDED_DOF,
    CONTINUOUS_PICTURE,
    CONTINUOUS_VIDEO
}
