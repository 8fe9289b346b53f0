/*
 * Creates a new GroupManager on every get() call from six DataModule-provided values, in
 * constructor order: the cache, the store, the main executor, the messaging client, the analytics
 * logger and the model cache. getInstance builds the same argument list.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.inject.AutoProvider;

public final class GroupManagerProvider extends AutoProvider {
    @Override
    public final Object get() {
        return createGroupManager();
    }

    private GroupManager createGroupManager() {
        return new GroupManager(DataModule.provideDataSource(this),
                DataModule.provideOmnistoreIndex(this),
                DataModule.provideMainExecutor(this),
                DataModule.provideOmnistore(this),
                DataModule.provideAnalyticsStore(this),
                DataModule.provideSessionCache(this));
    }
}
