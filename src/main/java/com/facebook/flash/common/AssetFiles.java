/*
 * Copies packaged assets out to real files and lists asset folders through AssetLister. Callers
 * list a folder's names first, then copy each entry by its asset path into a target directory.
 */
package com.facebook.flash.common;

import com.facebook.base.app.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * The app's packaged assets as files.
 */
public final class AssetFiles {
  private AssetFiles() {
  }

  public static String[] listNames(String path) {
    return AssetLister.list(path);
  }

  /**
   * Copies the asset into the directory, under its own name.
   */
  public static void copyFile(String assetPath, String directory) throws IOException {
    File dir = new File(directory);
    // An existing directory is reused; a failed mkdirs aborts before any asset is opened.
    if (!dir.exists() && !dir.mkdirs()) {
      throw new IOException("Cannot create " + directory);
    }
    // Only the last path segment names the copy, so "fonts/a.ttf" lands as "a.ttf" in the
    // directory.
    FileStorage.copyStream(AppContext.get().getAssets().open(assetPath),
        new File(dir, new File(assetPath).getName()));
  }
}
