package com.facebook.flash.omnistore.cache;

import com.facebook.inject.AutoProvider;

public final class GroupCacheProvider extends AutoProvider {
    /**
    * Returns instance of {@link GroupCache}
    */
    @Override
    public final Object get() {
        // Each call makes a new GroupCache, separate from the singleton.
        return createGroupCache();
    }

    private GroupCache createGroupCache() {
        return new GroupCache(OmnistoreModule.provideOmnistoreDb(this), OmnistoreModule.provideUserSettings(this), OmnistoreModule.provideAnalyticsLogger(this));
    }
}
