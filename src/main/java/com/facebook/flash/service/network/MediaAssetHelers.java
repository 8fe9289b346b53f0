/*
 * Recognizes one fixed welcome-video id and serves that video from the app's bundled assets. For a
 * match, it copies the asset into file storage and returns the copy's canonical path; otherwise it
 * returns null.
 */
package com.facebook.flash.service.network;

import com.facebook.base.app.AppContext;
import com.facebook.debug.log.Logger;
import com.facebook.flash.common.FileStorage;
import com.facebook.liblite.io.stream.Streams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaAssetHelers {
  private static final String TAG = MediaAssetHelers.class.getSimpleName();

  /**
   * @return null if not a welcome video, local path to the video after copying if it's a
   * welcome video.
   */
  public static String getWelcomeVideoPath(String mediaId) {
    // Each call makes a fresh copy. Null is returned both for other ids and when copying fails.
    if (isWelcomeVideo(mediaId)) {
      return copyWelcomeVideoToCache();
    }
    return null;
  }

  /**
   * mediaId must be non-null, since calling equals on a null reference throws
   * NullPointerException.
   */
  public static boolean isWelcomeVideo(String mediaId) {
    return mediaId.equals("1060661637392738");
  }

  private static String copyWelcomeVideoToCache() {
    InputStream is = null;
    FileOutputStream os = null;
    // path stays null unless opening, copying and resolving all succeed; an IOException is logged,
    // not rethrown.
    String path = null;
    try {
      is = AppContext.get().getAssets().open("videos/welcome_message.m4v");
      File file = new File(FileStorage.newTempPath(".jpg"));
      os = new FileOutputStream(file);
      Streams.copy(is, os);
      path = file.getCanonicalPath();
    } catch (IOException e) {
      Logger.error(TAG, "Error serving welcome video: ", e);
    } finally {
      // Both streams are closed whether or not the copy succeeded.
      Streams.closeQuietly(is);
      Streams.closeQuietly(os);
    }
    return path;
  }
}
