/*
 * Hook run after each single tap, whether or not a focus point was sent.
 */
package com.facebook.cameracore.controller;

public interface TapCallback {
    void onTap();
}
