package com.facebook.cameracore.camera2;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;

import com.facebook.cameracore.api.CameraFacing;

public final class FocusRegionCalculator {

    /**
     * x and y are normalized preview coordinates in 0..1. The result is a single 60x60
     * sensor-pixel region, clipped to the active array.
     */
    public static MeteringRectangle[] computeFocusRegion(int sensorOrientation, CameraCharacteristics characteristics, CameraFacing facing, float x, float y) {
        final Rect activeRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        // Map the point within the preview to a normalized region in the range of (-1, 1)
        final Matrix transform = new Matrix();
        final RectF viewRect = new RectF(-1, -1, 1, 1);
        transform.setRectToRect(new RectF(0, 0, 1, 1), viewRect, Matrix.ScaleToFit.FILL);

        // Front cameras are mirrored horizontally; the mirror is undone before the rotation.
        transform.postScale(facing == CameraFacing.FRONT ? -1 : 1, 1);
        // Undoes the sensor mounting rotation in normalized space before mapping to sensor pixels.
        transform.postRotate(-sensorOrientation);

        final Matrix invertedTransform = new Matrix();
        invertedTransform.setRectToRect(viewRect, new RectF(activeRect), Matrix.ScaleToFit.FILL);
        // preConcat applies the normalize, mirror and rotate transform first, then scales from
        // (-1, 1) to the active array.
        invertedTransform.preConcat(transform);

        final float[] touchPoint = new float[]{x, y};

        invertedTransform.mapPoints(touchPoint);

        final int sensorX = (int) touchPoint[0];
        final int sensorY = (int) touchPoint[1];

        final Rect focusRect = new Rect(sensorX, sensorY, sensorX, sensorY);
        // A negative inset grows the rect by 30 on each side.
        focusRect.inset(-30, -30);
        // intersect also clips the region to the sensor bounds in place.
        if (!focusRect.intersect(activeRect)) {
            throw new IllegalStateException("Focus region does not intersect with sensor region");
        }
        final MeteringRectangle region = new MeteringRectangle(focusRect, MeteringRectangle.METERING_WEIGHT_MAX);

        return new MeteringRectangle[]{region};
    }
}
