/*
 * Reads image files and resources with BitmapFactory, first decoding only the bounds when a size
 * is needed. decodeBitmap uses those bounds to pick a power-of-two sample size. The remaining
 * methods turn a bitmap into JPEG bytes or draw any drawable into a bitmap.
 */
package com.facebook.flash.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.cameracore.api.ImageSize;

import java.io.ByteArrayOutputStream;

/**
 * Decoding images and turning drawables and bitmaps into other forms.
 */
public final class DrawableBitmaps {
  private DrawableBitmaps() {
  }

  private static BitmapFactory.Options readBounds(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Bounds only: the size fields are filled and no pixels are allocated.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    return options;
  }

  /**
   * Decodes the file at no more than about the given size, sampling down by powers of two; null
   * when the file cannot be decoded.
   */
  public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
    BitmapFactory.Options bounds = readBounds(path);
    int sampleSize = 1;
    if (maxWidth > 0 && maxHeight > 0) {
      // Doubles the sample size while both halved dimensions stay at least the maximum. For a
      // 4000x3000 file with a 1000x1000 maximum, size 2 passes (2000 and 1500), but size 4 fails
      // (750 is below 1000), so the bitmap is decoded at 2000x1500. When either maximum is zero or
      // negative, the image is decoded at full size.
      while (bounds.outWidth / (sampleSize * 2) >= maxWidth
          && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
        sampleSize *= 2;
      }
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = sampleSize;
    return BitmapFactory.decodeFile(path, options);
  }

  /**
   * The width and height of the image file without decoding it; -1 each when it is not an image.
   */
  public static ImageSize decodeDimensions(String path) {
    BitmapFactory.Options bounds = readBounds(path);
    return new ImageSize(bounds.outWidth, bounds.outHeight);
  }

  public static ImageSize readImageInfo(String path) {
    return decodeDimensions(path);
  }

  /**
   * The size of a drawable resource's image.
   */
  public static ImageSize getDimensions(Context context, int resourceId) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    return new ImageSize(options.outWidth, options.outHeight);
  }

  /**
   * JPEG bytes of the bitmap; null for no bitmap.
   */
  public static byte[] toBytes(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Quality 80 on the JPEG scale of 0 to 100.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
    return out.toByteArray();
  }

  /**
   * The drawable drawn into a bitmap of its own intrinsic size.
   */
  public static Bitmap toBitmap(Drawable drawable) {
    if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
      // The drawable's own bitmap is returned, so the caller shares it with the drawable.
      return ((BitmapDrawable) drawable).getBitmap();
    }
    // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1, so
    // each side is at least one pixel.
    int width = Math.max(1, drawable.getIntrinsicWidth());
    int height = Math.max(1, drawable.getIntrinsicHeight());
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // This sets the drawable's bounds to the bitmap size and leaves them changed after the call.
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }
}
