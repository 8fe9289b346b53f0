/*
 * Supplies assets built in code, using a map from provider key to a javax.inject Provider that
 * creates each item. getInstance builds the shared map on its first call, with one entry for the
 * digital clock frame, and returns a new source over that map. getAssets walks the up-to-date
 * manifest entries for version 2 and creates a fresh item for each entry whose provider key is in
 * the map.
 */
package com.facebook.flash.app.model;

import com.facebook.common.time.DefaultClock;
import com.facebook.flash.app.model.frame.BaseFrame;
import com.facebook.flash.app.model.frame.clock.DigitalClockFrame;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.app.model.metadata.AssetManifest;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProviderAssetSource<T extends AssetItem> implements
        AssetSource<T> {
    private final int version;
    private final Map<String, javax.inject.Provider<T>> providersByKey;

    private static Map<String, javax.inject.Provider<BaseFrame>> providers;

    public static ProviderAssetSource<BaseFrame> getInstance() {
        if (providers == null) {
            providers = new HashMap<>();
            providers.put(
                    "com.facebook.flash.frame/digital_clock",
                    new javax.inject.Provider<BaseFrame>() {
                        @Override
                        public BaseFrame get() {
                            return new DigitalClockFrame(DefaultClock.get());
                        }
                    });
        }

        return new ProviderAssetSource<BaseFrame>(providers);
    }

    private ProviderAssetSource(
            final Map<String, javax.inject.Provider<T>> providers) {
        this.version = 2;
        providersByKey = providers;
    }

    @Override
    public final List<AssetCategory> getCategories() {
        // There is always exactly the default category, and getAssets ignores the category name it
        // is given.
        return Arrays.asList(AssetCategory.DEFAULT);
    }

    @Override
    public final List<T> getAssets(final String categoryName) {
        final List<T> assets = new ArrayList<>();
        for (final Asset metadata : AssetManifest.getUpToDateAssets(version)) {
            if (metadata.provider != null) {
                final javax.inject.Provider<T> provider = providersByKey.get(metadata.provider);
                if (provider != null) {
                    final T asset = provider.get();
                    // The created item's subtitle must equal the provider key, or checkArgument
                    // throws IllegalArgumentException and the whole call fails. Entries with no
                    // provider, or with a key missing from the map, are skipped.
                    Preconditions.checkArgument(metadata.provider.equals(asset.getSubtitle()));
                    assets.add(asset);
                }
            }
        }
        return assets;
    }
}
