/*
 * Receives the result of a bitmap load: either the bitmap or the failure.
 */
package com.facebook.cameracore.settings;

import android.graphics.Bitmap;

public interface BitmapCallback {
  void onBitmap(Bitmap bitmap);

  void onError(Throwable throwable);
}
