package com.facebook.cameracore.capture;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;

import com.facebook.cameracore.api.CameraFacing;
import com.facebook.optic.CameraDevice;

public final class TouchPointMapper {
  /**
   * Maps a normalized 0..1 screen point into camera area space: scaled to -1000..1000, mirrored
   * on x for the front lens, then turned back by the sensor orientation.
   */
  public static Point mapToCameraPoint(CameraFacing facing, float x, float y) {
    Matrix display_to_cam = new Matrix();
    RectF screen_space = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
    RectF camera_2d_space = new RectF(-1000.0F, -1000.0F, 1000.0F, 1000.0F);
    display_to_cam.setRectToRect(screen_space, camera_2d_space, Matrix.ScaleToFit.FILL);
    display_to_cam.postScale(facing == CameraFacing.FRONT ? -1.0F : 1.0F, 1.0F);
    display_to_cam.postRotate(-CameraDevice.getInstance().getCameraOrientation());

    float[] result = new float[]{x, y};
    display_to_cam.mapPoints(result);
    return new Point(clampToRange(result[0]), clampToRange(result[1]));
  }

  /**
   * The cast truncates toward zero before clamping to the valid area range.
   */
  private static int clampToRange(float v) {
    return Math.max(-1000, Math.min(1000, (int) v));
  }
}
