package com.facebook.flash.app.bugreporter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws an activity's window, as it is on the screen, into a bitmap. Runs on the main thread.
 */
final class ScreenshotCapture {

  /**
   * The class holds one static method, and the private constructor keeps it from being
   * instantiated.
   */
  private ScreenshotCapture() {}

  /** The window's picture; null when the window has no size yet. */
  static Bitmap captureActivityScreenshot(Activity activity) {
    View root = activity.getWindow().getDecorView().getRootView();
    // Before the first layout the size is 0, and createBitmap throws for a dimension of zero.
    if (root.getWidth() <= 0 || root.getHeight() <= 0) {
      return null;
    }
    // ARGB_8888 takes four bytes per pixel: a 1080×1920 window needs 8,294,400 bytes.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    return bitmap;
  }
}
