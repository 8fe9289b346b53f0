/*
 * Supplies the categories, and the items of one named category, to the loading tasks.
 */
package com.facebook.flash.app.model;

import java.util.List;

public interface AssetSource<T extends AssetItem> {
    public List<AssetCategory> getCategories();

    public List<T> getAssets(String categoryName);
}
