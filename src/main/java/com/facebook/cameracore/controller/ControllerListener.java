/*
 * An empty type; CameraController only holds and null-checks a reference to it.
 */
package com.facebook.cameracore.controller;

public interface ControllerListener {
}
