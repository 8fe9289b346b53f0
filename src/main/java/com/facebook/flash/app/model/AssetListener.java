/*
 * Receives AssetStore changes: each new batch of categories, each finished batch of assets, and
 * each clear.
 */
package com.facebook.flash.app.model;

import java.util.List;

public interface AssetListener<T> {

    public void onCategoriesLoaded(List<AssetCategory> newCategories);

    public void onAssetsLoaded();

    public void onCleared();
}
