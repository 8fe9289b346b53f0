/*
 * Callback that receives a new boolean value, such as the torch state passed to
 * CameraController.addTorchListener.
 */
package com.facebook.cameracore.api;

public interface BooleanListener {
    void onChanged(boolean newValue);
}
