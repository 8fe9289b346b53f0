/*
 * Empty final class; CameraBindings binds it to EmptyCameraProvider.
 */
package com.facebook.flash.app.camera.capture;

public final class CameraPlaceholder {
}
