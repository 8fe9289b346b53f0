/*
 * Builds MaskItem objects from asset metadata, attaching an optional trigger label taken from the
 * asset's rules.
 */
package com.facebook.flash.app.model.mask;

import com.facebook.flash.app.model.AssetFactory;
import com.facebook.flash.app.model.AssetItem;
import com.facebook.flash.app.model.metadata.Asset;

public final class MaskFactory implements AssetFactory {

  @Override
  public final AssetItem createAsset(Asset asset, String askUrl, String extraData, String cacheKey) {
    // The last argument is not used; extraData is what MaskItem joins with preview.png.
    return createMask(asset, askUrl, extraData);
  }

  @Override
  public final int getVersion() {
    return 0;
  }

  private static MaskItem createMask(Asset asset, String askUrl, String extraData) {
    TriggerLabel trigger = createTrigger(asset);
    return new MaskItem(asset.id, asset.name, askUrl, extraData, trigger, asset.position);
  }

  private static TriggerLabel createTrigger(Asset asset) {
    // No rules or no trigger gives a null label, which the item stores as is.
    if (asset.rules != null && asset.rules.trigger != null) {
      return new TriggerLabel(asset.rules.trigger.text, asset.rules.trigger.textPreset);
    }
    return null;
  }
}
