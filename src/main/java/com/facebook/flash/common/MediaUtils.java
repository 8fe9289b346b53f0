/*
 * Keeps the one capture being edited in static fields, guarded by the class lock, since every
 * method is static synchronized. setBitmap or loadBitmap installs a photo and rebuilds the
 * rendered image and its canvas; getCanvas builds them on first use; resetCanvas wipes the edits
 * back to the photo; reset drops everything.
 */
package com.facebook.flash.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;

/**
 * The capture being edited after the camera: the captured photo (the base bitmap) and the
 * rendered image the edits are drawn into through getCanvas. For a photo the rendered image
 * starts as a copy of the photo; for a video it is a transparent, screen-sized layer of overlays.
 */
public final class MediaUtils {
  private static Bitmap bitmap;
  private static Bitmap renderedImage;
  private static Canvas canvas;

  private MediaUtils() {
  }

  /**
   * Makes the bitmap the captured photo and prepares the rendered image from it.
   */
  static synchronized void setBitmap(Bitmap photo) {
    bitmap = photo;
    // The old rendered image and canvas are cleared first, so with a null photo none are left and
    // isBitmapReady turns false.
    renderedImage = null;
    canvas = null;
    if (photo != null) {
      prepareBitmap();
    }
  }

  /**
   * Forgets the capture.
   */
  static synchronized void reset() {
    setBitmap(null);
  }

  /**
   * Decodes the photo file into the capture; false when it cannot be decoded.
   */
  public static synchronized boolean loadBitmap(String path) {
    Bitmap decoded = BitmapFactory.decodeFile(path);
    if (decoded == null) {
      return false;
    }
    setBitmap(decoded);
    return true;
  }

  public static synchronized boolean isBitmapReady() {
    return renderedImage != null;
  }

  public static synchronized Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * Creates the rendered image: a copy of the photo, or without one a transparent layer the size
   * of the screen.
   */
  public static synchronized void prepareBitmap() {
    if (bitmap != null) {
      renderedImage = Bitmap.createBitmap(
          bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    } else {
      // The size comes from the system display metrics; a 1080 by 1920 screen yields an ARGB_8888
      // layer of 1080 × 1920 × 4 = 8,294,400 bytes.
      DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
      renderedImage = Bitmap.createBitmap(
          metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
    }
    // The canvas must be set before resetCanvas runs: getCanvas would otherwise find it null and
    // call prepareBitmap again, without end.
    canvas = new Canvas(renderedImage);
    resetCanvas();
  }

  /**
   * The canvas over the rendered image, made on first use.
   */
  public static synchronized Canvas getCanvas() {
    if (canvas == null) {
      prepareBitmap();
    }
    return canvas;
  }

  /**
   * Puts the rendered image back to the photo alone (or to transparent without a photo).
   */
  public static synchronized void resetCanvas() {
    Canvas target = getCanvas();
    // CLEAR with color 0 erases every pixel to transparent before the photo is drawn back at the
    // top-left corner.
    target.drawColor(0, PorterDuff.Mode.CLEAR);
    if (bitmap != null) {
      target.drawBitmap(bitmap, 0, 0, null);
    }
  }

  public static synchronized Bitmap getRenderedImage() {
    return renderedImage;
  }

  /**
   * Replaces the rendered image, e.g. with one read back from a file.
   */
  static synchronized void setRenderedImage(Bitmap image) {
    renderedImage = image;
    // A null image also drops the canvas, so the next getCanvas builds a fresh image.
    canvas = image != null ? new Canvas(image) : null;
  }
}
