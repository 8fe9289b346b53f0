/*
 * One yes/no check that CameraController consults before flipping to the opposite camera.
 */
package com.facebook.cameracore.controller;

public interface Capability {

    boolean isSupported();
}
