/*
 * Fixed directory names per kind; MASK gives "masks" and FRAME gives "frames".
 */
package com.facebook.flash.service.network;

/**
 * The kinds of downloadable assets, each kept in its own directory under the downloads directory.
 */
public enum AssetType {
  MASK("masks"),
  FRAME("frames");

  private final String assetsDirName;

  AssetType(String assetsDirName) {
    this.assetsDirName = assetsDirName;
  }

  public String getAssetsDirName() {
    return assetsDirName;
  }
}
