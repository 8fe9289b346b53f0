/*
 * Empty interface that declares no methods of its own.
 */
package com.facebook.cameracore.api;

public interface CameraOptions {
}
