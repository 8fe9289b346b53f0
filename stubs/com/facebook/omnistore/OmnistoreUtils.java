package com.facebook.omnistore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Part of a small replacement for the sync store client.
 */
public final class OmnistoreUtils {
  private static final byte[] SQLITE_HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);

  private OmnistoreUtils() {
  }

  /**
   * Deletes the file at path when it exists, is not empty and does not start with the SQLite
   * header, so that opening it afterwards starts a new store instead of failing.
   */
  public static void checkDatabaseFile(String path) {
    File file = new File(path);
    if (!file.isFile() || file.length() == 0) {
      return;
    }
    byte[] header = new byte[SQLITE_HEADER.length];
    int read;
    try (FileInputStream in = new FileInputStream(file)) {
      read = in.read(header);
    } catch (IOException e) {
      read = -1;
    }
    if (read != header.length || !Arrays.equals(header, SQLITE_HEADER)) {
      file.delete();
    }
  }
}
