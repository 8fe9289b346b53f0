package com.facebook.flash.app.model;

import java.util.List;

/**
 * Hands one loaded batch to the store on the result executor.
 */
public final class AssetsUpdateTask<T extends AssetItem> implements Runnable {
    private final AssetStore<T> store;
    private final List<T> assets;

    public AssetsUpdateTask(
            final AssetStore<T> store,
            final List<T> assets) {
        this.store = store;
        this.assets = assets;
    }

    @Override
    public final void run() {
        store.addAssets(assets);
    }
}
