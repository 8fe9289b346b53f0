/*
 * Gathers the assets of one category, named by query, from every source in list order on the
 * loading executor. It then posts them as a single AssetsUpdateTask, so the listener hears one
 * onAssetsLoaded per load.
 */
package com.facebook.flash.app.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

final class LoadAssetsTask<T extends AssetItem> implements Runnable {
    private final String query;
    private final List<AssetSource<T>> sources;
    private final AssetStore<T> store;
    private Executor executor;

    LoadAssetsTask(
            final String query,
            final List<AssetSource<T>> sources,
            final AssetStore<T> store,
            final Executor executor) {
        this.query = query;
        this.sources = sources;
        this.store = store;
        this.executor = executor;
    }

    @Override
    public final void run() {
        List<T> assets = new ArrayList<>();
        for (final AssetSource<T> source : sources) {
            // An exception from any source ends the run before anything is posted, so no items
            // from that load reach the store.
            assets.addAll(source.getAssets(query));
        }
        executor.execute(new AssetsUpdateTask<>(store, assets));
    }
}
