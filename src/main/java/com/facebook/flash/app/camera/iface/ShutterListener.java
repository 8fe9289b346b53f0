/*
 * Notified when the camera's shutter fires.
 */
package com.facebook.flash.app.camera.iface;

public interface ShutterListener {
    void onShutter();
}
