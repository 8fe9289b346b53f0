package com.facebook.flash.app.model;

import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * AssetLoader loads assets from its asset sources into an AssetStore.
 * <p>
 * Subclasses provide the asset source list, the executor that does the loading
 * and the executor that delivers results to the AssetStore.
 *
 * @param <T> a subtype of AssetItem to be used by the AssetLoader.
 */
public abstract class AssetLoader<T extends AssetItem> {
    /**
     * Loading runs on the listening executor, and results are delivered through
     * getExecutorService.
     */
    public <C extends AssetStore<T>> void loadAssetsFor(
            final String query,
            final C assetStore) {
        getListeningExecutor().execute(
                new LoadAssetsTask<>(
                        query,
                        getSources(),
                        assetStore,
                        getExecutorService()));
    }

    /**
     * Loads categories only, not assets.
     */
    public final <C extends AssetStore<T>> void loadAll(
            final C assetStore) {
        getListeningExecutor().execute(
                new DispatchCategoriesTask<>(getSources(), assetStore, getExecutorService()));
    }

    protected abstract List<AssetSource<T>> getSources();

    protected abstract ListeningExecutorService getListeningExecutor();

    protected abstract ExecutorService getExecutorService();
}
