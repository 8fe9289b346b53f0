/*
 * Converts a sensor orientation and a display rotation into a rotation in degrees, with an extra
 * half-turn applied to the front camera.
 */
package com.facebook.cameracore.camera2;

import android.view.Surface;

import com.facebook.cameracore.api.CameraFacing;

public final class CameraRotation {

    public static int orientationOffsetFor(CameraFacing facing) {
        return facing == CameraFacing.FRONT ? 0 : 1;
    }

    public static int computeRotation(int sensorOrientation, int displayRotation, CameraFacing deviceFacing) {

        int rotation = sensorOrientation;

        // Each display rotation adds a fixed offset. ROTATION_90 adds nothing, and any unknown
        // value is treated the same way.
        switch (displayRotation) {
            case Surface.ROTATION_0:
                rotation += 90;
                break;
            case Surface.ROTATION_90:
                break;
            case Surface.ROTATION_180:
                rotation += 270;
                break;
            case Surface.ROTATION_270:
                rotation += 180;
                break;
            default:
                break;
        }
        // For example, sensor 90 with ROTATION_0 gives 90 + 90 + 270 = 450, and 450 mod 360 = 90.
        rotation += 270;
        rotation %= 360;
        // Front camera with sensor 270 and ROTATION_90: 270 + 270 = 540, which becomes 180, then
        // 180 + 180 = 360, which gives 0. Results of 90 and 270 are left unchanged.
        if ((deviceFacing == CameraFacing.FRONT) && ((rotation == 180) || (rotation == 0))) {
            rotation += 180;
            rotation %= 360;
        }
        return rotation;
    }
}
