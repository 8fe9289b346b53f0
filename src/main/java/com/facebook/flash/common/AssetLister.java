package com.facebook.flash.common;

import com.facebook.base.app.AppContext;

import java.io.IOException;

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
      return names != null ? names : new String[0];
    } catch (IOException e) {
      return new String[0];
    }
  }
}
