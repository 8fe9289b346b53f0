/*
 * Gives download code a new temporary file path by creating an empty file through
 * FileStorage.newTempPath.
 */
package com.facebook.flash.common;

import java.io.IOException;

/**
 * New local files for downloads.
 */
public final class FileUtil {
  private FileUtil() {
  }

  /**
   * A new short-lived file with the extension (dot included).
   */
  public static String newLocalFilePath(String extension) throws IOException {
    return FileStorage.newTempPath(extension);
  }
}
