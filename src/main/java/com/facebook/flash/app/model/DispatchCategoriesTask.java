/*
 * Runs on the loading executor and reads each source's categories there. Each result is posted as
 * its own CategoriesUpdateTask to the delivery executor, so the store is changed there rather than
 * on the loading thread.
 */
package com.facebook.flash.app.model;

import java.util.List;
import java.util.concurrent.Executor;

final class DispatchCategoriesTask<T extends AssetItem> implements Runnable {
    private final List<AssetSource<T>> sources;
    private final AssetStore store;
    private Executor executor;

    DispatchCategoriesTask(List<AssetSource<T>> sources, AssetStore store, Executor executor) {
        this.sources = sources;
        this.store = store;
        this.executor = executor;
    }

    @Override
    public final void run() {
        for (final AssetSource<T> source : sources) {
            final List<AssetCategory> categories = source.getCategories();
            executor.execute(new CategoriesUpdateTask(store, categories));
        }
    }
}
