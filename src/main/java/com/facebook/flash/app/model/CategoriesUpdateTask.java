/*
 * Appends one source's categories to the store when run. DispatchCategoriesTask posts one of these
 * per source, so each batch reaches the listener separately.
 */
package com.facebook.flash.app.model;

import java.util.List;

final class CategoriesUpdateTask implements Runnable {
    private final AssetStore store;
    private final List<AssetCategory> categories;

    CategoriesUpdateTask(
            final AssetStore store,
            final List<AssetCategory> categories) {
        this.store = store;
        this.categories = categories;
    }

    @Override
    public final void run() {
        store.addCategories(categories);
    }
}
