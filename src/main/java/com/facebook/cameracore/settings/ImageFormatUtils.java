/*
 * Size helpers for camera frames: one gives a raw NV21 frame size from the dimensions, the other
 * an aspect-preserving fit inside a bounding box.
 */
package com.facebook.cameracore.settings;

import android.graphics.ImageFormat;

import com.facebook.cameracore.api.ImageSize;

public final class ImageFormatUtils {
  public static int computeFrameBytes(int width, int height) {
    int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
    if (bitsPerPixel == -1) {
      throw new IllegalStateException("ImageFormat.getBitsPerPixel for format 17 returned -1 ");
    }
    return bitsPerPixel * width * height;
  }

  public static ImageSize fitSize(int maxWidth, int maxHeight, ImageSize imageSize) {
    // Tries the full width first, and both casts truncate. Example: a 1000x1000 box with a
    // 1920x1080 image gives height 562. A 1080x1920 image would need height 1777, so the height is
    // capped at 1000 and the width becomes 562.
    int maxHeightForWidth = (int) (maxWidth * ((float) imageSize.height / imageSize.width));
    if (maxHeightForWidth <= maxHeight) {
      return new ImageSize(maxWidth, maxHeightForWidth);
    } else {
      return new ImageSize((int) (maxHeight * ((float) imageSize.width / imageSize.height)), maxHeight);
    }
  }
}
