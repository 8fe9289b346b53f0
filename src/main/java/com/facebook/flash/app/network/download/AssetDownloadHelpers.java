/*
 * Maps numeric asset type codes to AssetType, and locates and lists each type's cached files under
 * the downloads directory.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.common.FileStorage;
import com.facebook.flash.service.network.AssetType;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AssetDownloadHelpers {
  /**
   * Only codes 0 and 2 are accepted; any other code throws UnsupportedOperationException.
   */
  public static AssetType toAssetType(int assetType) {
    switch (assetType) {
      case 0:
        return AssetType.MASK;
      case 2:
        return AssetType.FRAME;
      default:
        throw new UnsupportedOperationException(
            "Assets other than masks and frames are not supported yet.");
    }
  }

  /**
   * The path is the downloads directory, then the type's assets directory name, then "default".
   */
  public static File getAssetsDir(AssetType type) {
    return new File(
        FileStorage.resolvePath(FileStorage.getDownloadsDir(), type.getAssetsDirName(), "default"));
  }

  /**
   * A missing directory yields an empty set. The set is a new HashSet, so callers such as the
   * cleaner can remove names from it.
   */
  public static Set<String> listCachedFiles(AssetType type) {
    Set<String> names = new HashSet<>();
    File downloadsDir = getAssetsDir(type);
    if(downloadsDir.exists()) {
      Collections.addAll(names, downloadsDir.list());
    }
    return names;
  }
}
