/*
 * Bundles the shutter, toggle, photo and record callbacks into one interface.
 */
package com.facebook.flash.app.camera.iface;

public interface CameraCallbacks extends ShutterListener, ToggleListener,
        PhotoCallback, RecordCallback {
}
