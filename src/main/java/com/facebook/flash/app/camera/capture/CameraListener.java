/*
 * Empty marker type that only implements ListenerMarker and adds nothing.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.ui.listeners.ListenerMarker;

final class CameraListener implements ListenerMarker {
}
