/*
 * Receives the new zoom position when zoom changes.
 */
package com.facebook.flash.app.camera.iface;

public interface ZoomListener {
    void onZoomChanged(int position);
}
