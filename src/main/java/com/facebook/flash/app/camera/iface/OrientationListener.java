/*
 * Receives orientation values reported by the camera view.
 */
package com.facebook.flash.app.camera.iface;

public interface OrientationListener {
    void onOrientationChanged(int orientation);
}
