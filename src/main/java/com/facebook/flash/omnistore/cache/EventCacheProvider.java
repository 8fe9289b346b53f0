package com.facebook.flash.omnistore.cache;

import com.facebook.inject.AutoProvider;

public final class EventCacheProvider extends AutoProvider {
    /**
    * Returns instance of {@link EventCache}
    */
    @Override
    public final Object get() {
        // Builds a new, separate instance on every call.
        return createEventCache();
    }

    private EventCache createEventCache() {
        return new EventCache(OmnistoreModule.provideOmnistoreDb(this), OmnistoreModule.provideUserSettings(this), OmnistoreModule.provideClock(this));
    }
}
