/*
 * Builds asset items of type T. BaseAssetSource passes getVersion to the manifest filter and calls
 * createAsset with each asset's category, path and url.
 */
package com.facebook.flash.app.model;

import com.facebook.flash.app.model.metadata.Asset;

public interface AssetFactory<T extends AssetItem> {
    public int getVersion();

    public T createAsset(Asset view, String category, String path, String url);
}
