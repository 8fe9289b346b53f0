/*
 * Static helpers that read size and duration from a MediaFormat, returning 0 for a missing width
 * or height and -1 for a missing duration, and that select a MediaExtractor track by MIME prefix.
 */
package com.facebook.flash.common.video;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;

@TargetApi(16)
public final class MediaUtils {
  public static long getDurationUs(MediaFormat format) {
    return getLongOrDefault(format, MediaFormat.KEY_DURATION);
  }

  public static int getWidth(MediaFormat format) {
    return getIntOrDefault(format, MediaFormat.KEY_WIDTH);
  }

  public static int getHeight(MediaFormat format) {
    return getIntOrDefault(format, MediaFormat.KEY_HEIGHT);
  }

  private static long getLongOrDefault(MediaFormat format, String key) {
    if (format.containsKey(key)) {
      return format.getLong(key);
    }
    return -1;
  }

  private static int getIntOrDefault(MediaFormat format, String key) {
    if (format.containsKey(key)) {
      return format.getInteger(key);
    }
    return 0;
  }

  public static int selectTrackByMime(MediaExtractor extractor, String mimeTypePrefix) {
    int audioTrack = extractor.getTrackCount();
    for (int i = 0; i < audioTrack; ++i) {
      String trackMime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
      // Only the track MIME is lowercased, so the prefix must be lowercase; with tracks
      // audio/mp4a-latm then video/avc, the prefix "video/" selects index 1, and the first match
      // wins.
      if (trackMime != null && trackMime.toLowerCase().startsWith(mimeTypePrefix)) {
        extractor.selectTrack(i);
        return i;
      }
    }

    throw new IllegalStateException("Failed to find track with mime-type " + mimeTypePrefix);
  }
}
