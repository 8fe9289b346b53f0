/*
 * Shared base for sources whose categories come from a list of names. Subclasses supply listNames
 * and their own getAssets, using filterAssets to keep the manifest entries for the factory's
 * version that should be shown, and then loadAssets to turn those entries into items with paths
 * and urls.
 */
package com.facebook.flash.app.model;

import com.facebook.debug.log.Logger;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.app.model.metadata.AssetManifest;
import com.facebook.flash.common.FileStorage;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseAssetSource<T extends AssetItem> implements
        AssetSource<T> {
    private static final Class<?> TAG = BaseAssetSource.class;

    protected final AssetFactory<T> factory;
    protected final String basePath;

    protected BaseAssetSource(final String basePath, AssetFactory<T> factory) {
        this.factory = factory;

        this.basePath = basePath;
    }

    @Override
    public final List<AssetCategory> getCategories() {
        // listNames must not return null, because its length is read next.
        final String[] categoryNames = listNames();
        List<AssetCategory> result = new ArrayList<>(categoryNames.length);
        for (String name : categoryNames) {
            result.add(new AssetCategory(name, (byte) 0));
        }
        return result;
    }

    protected final List<T> loadAssets(
            final String category,
            final String categoryPath,
            final List<Asset> assetViews,
            final String prefix) {
        // A null list gives an empty immutable list instead of an error.
        if (assetViews == null) {
            return Collections.emptyList();
        }
        List<T> assets = new ArrayList<>(assetViews.size());

        for (Asset view : assetViews) {
            // The path is built under the category path, and the url is that path joined under the
            // given prefix, which is the file or asset prefix the subclasses pass.
            final String path = FileStorage.joinPath(categoryPath, view.name);
            final String url = FileStorage.joinPath(prefix, path);
            try {
                assets.add(factory.createAsset(view, category, path, url));
            } catch (Exception e) {
                Logger.error(TAG, "loadCategory", e);
            }
        }

        return assets;
    }

    protected final List<Asset> filterAssets(
            final String[] names) {
        // Collections2.filter returns a live filtered view, so the result is copied into a new
        // ArrayList.
        return Lists.newArrayList(Collections2.filter(
                AssetManifest.intersect(factory.getVersion(), names),
                Asset.SHOULD_SHOW_PREDICATE));
    }

    protected abstract String[] listNames();
}
