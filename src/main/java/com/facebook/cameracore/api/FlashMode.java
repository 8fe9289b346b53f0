package com.facebook.cameracore.api;

/**
 * Flash settings a camera may support.
 */
public enum FlashMode {
    OFF,
    AUTO,
    ON,
    TORCH,
    SOFTWARE_ON
}
