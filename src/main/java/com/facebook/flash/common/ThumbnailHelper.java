/*
 * Makes thumbnails by scaling both sides by one factor, which keeps the aspect ratio; a video goes
 * through its extracted frame.
 */
package com.facebook.flash.common;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;

/**
 * Small previews of captured media, as sent along with an upload.
 */
public final class ThumbnailHelper {
  private static final int MAX_SIZE = 256;

  private ThumbnailHelper() {
  }

  /**
   * The image scaled so its longer side is at most MAX_SIZE; null for no image.
   */
  public static Bitmap createThumbnail(Bitmap image) {
    if (image == null) {
      return null;
    }
    // Capped at 1 so images never grow: 1024×768 gets 0.25 and becomes 256×192, while 100×50 stays
    // as it is.
    float scale = Math.min(1f, (float) MAX_SIZE / Math.max(image.getWidth(), image.getHeight()));
    // Each side is at least 1 pixel, so 4000×10 gives 256×1 rather than a zero height.
    return Bitmap.createScaledBitmap(image,
        Math.max(1, Math.round(image.getWidth() * scale)),
        Math.max(1, Math.round(image.getHeight() * scale)),
        true);
  }

  /**
   * A frame of the video file, scaled as above.
   */
  public static Bitmap createThumbnail(File video) {
    // A null frame from ThumbnailUtils comes back as null.
    return createThumbnail(ThumbnailUtils.createVideoThumbnail(
        video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND));
  }
}
