/*
 * Builds a new EventCache on every get() call from the session and table supplied by DataModule;
 * the provider itself keeps no instance.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.inject.AutoProvider;

public final class EventCacheProvider extends AutoProvider {
    @Override
    public final Object get() {
        return createEventCache();
    }

    private EventCache createEventCache() {
        return new EventCache(DataModule.provideOmnistoreSession(this),
                DataModule.provideOmnistoreTable(this));
    }
}
