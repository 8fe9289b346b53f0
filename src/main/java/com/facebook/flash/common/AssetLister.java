/*
 * Lists the direct entries of an asset folder, flattening nested names to their first segment and
 * turning every failure into an empty array, so callers can loop without null checks.
 */
package com.facebook.flash.common;

import com.facebook.base.app.AppContext;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Lists a folder of the app's packaged assets.
 */
public final class AssetLister {
  private AssetLister() {
  }

  /**
   * The entry names of the folder; none when it is missing or cannot be read.
   */
  public static String[] list(String path) {
    try {
      String[] names = AppContext.get().getAssets().list(path);
      // A null listing becomes an empty array, the same as a read failure below.
      if (names == null) {
        return new String[0];
      }
      // Some asset managers also list the files of subfolders, as "folder/file": the folder's
      // entries are the first parts, each once.
      Set<String> entries = new LinkedHashSet<>();
      for (String name : names) {
        // For example, "img/a.png" and "img/b.png" both become "img", added once in first-seen
        // order.
        entries.add(name.split("/", 2)[0]);
      }
      return entries.toArray(new String[0]);
    } catch (IOException e) {
      return new String[0];
    }
  }
}
