package com.facebook.flash.common;

import com.facebook.base.app.AppContext;
import com.facebook.liblite.io.stream.Streams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
    if (!dir.exists() && !dir.mkdirs()) {
      throw new IOException("Cannot create " + directory);
    }
    InputStream in = AppContext.get().getAssets().open(assetPath);
    try {
      OutputStream out = new FileOutputStream(new File(dir, new File(assetPath).getName()));
      try {
        Streams.copy(in, out);
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }
}
