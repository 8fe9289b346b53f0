/*
 * Locates the two files of a bundled mask folder, one ending in .arfx and one in .png, and builds
 * their full paths under that folder.
 */
package com.facebook.flash.app.model.mask;

import com.facebook.flash.common.FileStorage;

final class MaskAssets {
  public String folder;
  public String arfxName;
  public String pngName;

  public static MaskAssets create(String folder, String[] allFiles) {
    // Exactly two names are required; a null or differently sized list throws.
    if (allFiles == null || allFiles.length != 2) {
      throw new IllegalStateException("Illegal mask folder structure");
    }
    String arfxName = findFile(allFiles, ".arfx");
    String pngName = findFile(allFiles, ".png");
    return new MaskAssets(folder, arfxName, pngName);
  }

  private static String findFile(String[] files, String extension) {
    // Returns the first name with the extension; e.g. two .arfx files leave no .png and the lookup
    // throws.
    for(String name : files) {
      if(name.endsWith(extension)) {
        return name;
      }
    }
    throw new IllegalStateException("Missing file");
  }

  private MaskAssets(String folder, String arfxName, String pngName) {
    this.folder = folder;
    this.arfxName = arfxName;
    this.pngName = pngName;
  }

  public final String getArfxPath() {
    return FileStorage.joinPath(folder, arfxName);
  }

  public final String getPngPath() {
    return FileStorage.joinPath(folder, pngName);
  }
}
