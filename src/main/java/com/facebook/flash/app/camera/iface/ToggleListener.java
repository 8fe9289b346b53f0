/*
 * Notified when capture switches between photo and video.
 */
package com.facebook.flash.app.camera.iface;

public interface ToggleListener {
    void onToggle(boolean isVideo);
}
