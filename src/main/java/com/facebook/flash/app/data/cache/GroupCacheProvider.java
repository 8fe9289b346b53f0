/*
 * Creates a fresh GroupCache on every get() call from three DataModule-provided values, in
 * constructor order: the monitor, the sync client and the store.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.inject.AutoProvider;

public final class GroupCacheProvider extends AutoProvider {
    @Override
    public final Object get() {
        return createGroupCache();
    }

    private GroupCache createGroupCache() {
        return new GroupCache(DataModule.provideTaskRunner(this),
                DataModule.provideOmnistoreSession(this),
                DataModule.provideOmnistoreIndex(this));
    }
}
