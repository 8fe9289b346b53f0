/*
 * Loads, scales and saves bitmaps. loadBitmap reports through a BitmapCallback instead of
 * returning a value, while getLatestBitmap and getScaledBitmap return directly and saveBitmap may
 * throw IOException.
 */
package com.facebook.cameracore.settings;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cameracore.api.ImageSize;

import java.io.File;
import java.io.IOException;

public interface BitmapLoader {

  Bitmap getLatestBitmap();

  void loadBitmap(Uri uri, ImageSize imageSize, boolean highPriority, BitmapCallback bitmapCallback);

  Bitmap getScaledBitmap(int maxWidth, int maxHeight);

  void saveBitmap(Bitmap bitmap, File file) throws IOException;
}
