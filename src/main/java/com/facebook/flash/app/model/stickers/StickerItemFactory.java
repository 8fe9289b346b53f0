package com.facebook.flash.app.model.stickers;

import com.facebook.flash.app.model.AssetFactory;
import com.facebook.flash.app.model.AssetItem;
import com.facebook.flash.app.model.metadata.Asset;

final class StickerItemFactory implements AssetFactory {

  StickerItemFactory() {
  }

  @Override
  public final AssetItem createAsset(
      final Asset asset,
      final String localFile,
      final String localZipFile,
      final String providerId) {
    // The zip file argument is ignored; stickers are built from a single image file.
    return createItem(asset, localFile, providerId);
  }

  /**
   * Creates a sticker item given an asset and a local file.
   *
   * @param asset The metadata for the asset
   * @param localImageFile The local image file
   * @param providerId Provider id of the sticker.
   * @return a {@code StickerItem} for the given asset and local file.
   */
  private static StickerItem createItem(
      final Asset asset,
      final String localImageFile,
      final String providerId) {
    // The asset name becomes the title and its position becomes the sort order, so the sort order
    // follows the manifest order set by applyPositions.
    return new StickerItem(
        asset.id,
        asset.name,
        localImageFile,
        providerId,
        asset.position);
  }

  @Override
  public final int getVersion() {
    // Version of this factory as reported to the asset loading code.
    return 1;
  }
}
