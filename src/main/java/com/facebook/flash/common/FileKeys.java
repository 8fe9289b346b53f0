/*
 * Reports a media file under the last part of its path; for example, "/a/b/c.mp4" gives "c.mp4".
 */
package com.facebook.flash.common;

import java.io.File;

/**
 * The id under which a media file is reported: its file name.
 */
public final class FileKeys {
  private FileKeys() {
  }

  public static String fromPath(String path) {
    return new File(path).getName();
  }

  public static String forPath(String path) {
    return fromPath(path);
  }
}
