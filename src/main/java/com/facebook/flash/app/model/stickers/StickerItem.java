package com.facebook.flash.app.model.stickers;

import com.facebook.flash.app.model.AssetItem;

public final class StickerItem extends AssetItem {
  private int resourceId;
  // 0 for a sticker backed by a local file, 1 for a drawable resource emoji
  private int kind;

  /**
   * Creates a sticker item for an asset loaded from a local file.
   *
   * @param assetId The asset ID. It is a unique identifier.
   * @param title Title of the sticker.
   * @param imageFile The local image file of the sticker.
   * @param providerId Provider id of the sticker.
   * @param sortOrder The sort order of the asset.
   */
  public StickerItem(
      final String assetId,
      final String title,
      final String imageFile,
      final String providerId,
      final int sortOrder) {
    super(assetId, title, "local", imageFile, providerId, null, sortOrder);
    // The file constructor never sets resourceId, so it stays 0 and getUrl falls through to the
    // inherited url.
    this.kind = 0;
  }

  /**
   * Creates a sticker item for an emoji drawable resource.
   *
   * @param assetId The asset ID. It is a unique identifier and is also used as the title.
   * @param providerId Provider id of the sticker.
   * @param resourceId The drawable resource id of the emoji.
   * @param sortOrder The sort order of the asset.
   */
  public StickerItem(
      final String assetId,
      final String providerId,
      final int resourceId,
      final int sortOrder) {
    // The provider id fills the fourth super argument, the slot that takes the image file in the
    // file constructor, so for emoji items the inherited url holds the provider id.
    super(assetId, assetId, "local", providerId, null, null, sortOrder);
    this.kind = 1;
    this.resourceId = resourceId;
  }

  public final int getKind() {
    return kind;
  }

  public final int getResourceId() {
    return resourceId;
  }

  @Override
  public final String getUrl() {
    // A non-zero resource id wins over the stored url, so emoji items report their drawable id as
    // a decimal string, for example "2130837504" rather than the provider id passed up as the url
    // slot.
    return resourceId != 0 ? String.valueOf(resourceId) : super.getUrl();
  }
}
