/*
 * The side a camera faces, with opposite() swapping FRONT and BACK.
 */
package com.facebook.cameracore.api;

public enum CameraFacing {
    FRONT,
    BACK;

    public final CameraFacing opposite() {
        return this == FRONT ? BACK : FRONT;
    }
}
