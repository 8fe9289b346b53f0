/*
 * Collects loaded assets into sorted per-key lists and keeps a list of categories, telling an
 * optional listener after each change. A set of seen assets, compared by AssetItem key, keeps the
 * same item from being added twice across all batches and lists. The store holds no locks; the
 * loading tasks apply batches to it by posting tasks to a delivery executor.
 */
package com.facebook.flash.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AssetStore<T extends AssetItem> {
    private final Map<String, ArrayList<T>> assetsByCategory = new HashMap<>();
    private final Set<T> seenAssets = new HashSet<>();
    private final ArrayList<AssetCategory> categories = new ArrayList<>();
    private AssetListener<T> listener;

    public final void setListener(AssetListener<T> listener) {
        this.listener = listener;
    }

    private void addAsset(T asset) {
        ArrayList<T> assets = assetsFor(asset.getThumbnailUrl());
        if (!seenAssets.contains(asset)) {
            assets.add(asset);
            seenAssets.add(asset);
        }
    }

    public final void addAssets(List<T> assets) {
        for (final T asset : assets) {
            addAsset(asset);
        }
        // Every list is re-sorted after each batch, not only the lists just touched, so order by
        // sortOrder holds across batches.
        sortAssets();
        if (listener != null) {
            listener.onAssetsLoaded();
        }
    }

    private void appendCategories(List<AssetCategory> categories) {
        // The listener receives only this batch, not the full category list.
        this.categories.addAll(categories);
        if (this.listener != null) {
            this.listener.onCategoriesLoaded(categories);
        }
    }

    public final void addCategories(List<AssetCategory> categories) {
        appendCategories(categories);
    }

    /**
     * Creates and stores an empty list on a miss, so even a read through getAssets adds an entry
     * for an unknown name.
     */
    private ArrayList<T> assetsFor(final String categoryName) {
        ArrayList<T> assets = assetsByCategory.get(categoryName);
        if (assets == null) {
            assets = new ArrayList<T>();
            assetsByCategory.put(categoryName, assets);
        }

        return assets;
    }

    public final List<T> getAssets(final String categoryName) {
        // Callers cannot change the list, but items that later batches add to it appear in the
        // returned view.
        return Collections.unmodifiableList(assetsFor(categoryName));
    }

    public final void clear() {
        assetsByCategory.clear();
        seenAssets.clear();
        categories.clear();
        if (listener != null) {
            listener.onCleared();
        }
    }

    private void sortAssets() {
        for(final ArrayList<T> assets : assetsByCategory.values()) {
            Collections.sort(assets);
        }
    }
}
