/*
 * Builds a new ContactCache on every get call, resolving its five dependencies through
 * OmnistoreModule with this provider as the injector, separate from the instance shared by
 * ContactCache.getInstance.
 */
package com.facebook.flash.omnistore.cache;

import com.facebook.inject.AutoProvider;

public final class ContactCacheProvider extends AutoProvider {
    /**
    * Returns instance of {@link ContactCache}
    */
    @Override
    public final Object get() {
        return createContactCache();
    }

    private ContactCache createContactCache() {
        return new ContactCache(OmnistoreModule.provideOmnistoreDb(this), OmnistoreModule.provideUserSettings(this), OmnistoreModule.provideExecutor(this), OmnistoreModule.provideClock(this), OmnistoreModule.provideAnalyticsLogger(this));
    }
}
