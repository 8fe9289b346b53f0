package com.facebook.omnistore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Part of a small replacement for the sync store client.
 */
public final class OmnistoreUtils {

  private OmnistoreUtils() {
  }

  /**
   * Deletes the file at path when it exists, is not empty and does not start with the store's
   * file mark, so that opening it afterwards starts a new store instead of failing.
   */
  public static void checkDatabaseFile(String path) {
    File file = new File(path);
    if (!file.isFile() || file.length() == 0) {
      return;
    }
    boolean valid;
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      valid = in.readInt() == Omnistore.FILE_MARK;
    } catch (IOException e) {
      valid = false;
    }
    if (!valid) {
      file.delete();
    }
  }
}
