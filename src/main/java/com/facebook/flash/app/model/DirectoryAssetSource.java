/*
 * Reads categories and their assets through AssetLister under basePath, keeps only the assets the
 * manifest lists for the factory's version, and builds their urls with the asset prefix.
 */
package com.facebook.flash.app.model;

import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.common.AssetLister;
import com.facebook.flash.common.FileStorage;

import java.util.List;

public final class DirectoryAssetSource<T extends AssetItem> extends BaseAssetSource<T> {
    public DirectoryAssetSource(final String basePath, AssetFactory<T> factory) {
        super(basePath, factory);
    }

    @Override
    protected final String[] listNames() {
        return AssetLister.list(basePath);
    }

    @Override
    public final List<T> getAssets(final String categoryName) {
        // A category's path is basePath joined with its name, and that same path serves as
        // categoryPath for each item.
        final String path = FileStorage.joinPath(basePath, categoryName);

        final String[] views = AssetLister.list(path);
        final List<Asset> assets = filterAssets(views);
        return loadAssets(
                categoryName,
                path,
                assets,
                FileStorage.ASSET_PREFIX);
    }
}
