/*
 * Callback that ScreenBrightnessBooster invokes once its white overlay has been shown.
 */
package com.facebook.cameracore.api;

public interface BrightnessCallback {
    void onShown();
}
