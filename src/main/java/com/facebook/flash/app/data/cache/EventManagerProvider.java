/*
 * Creates a new EventManager on every get() call, passing four DataModule-provided values in the
 * constructor's order. Any change to that parameter list must be made here and in getInstance.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.inject.AutoProvider;

public final class EventManagerProvider extends AutoProvider {
    @Override
    public final Object get() {
        return createEventManager();
    }

    private EventManager createEventManager() {
        return new EventManager(DataModule.provideProfileRepository(this),
                DataModule.provideOmnistoreTable(this),
                DataModule.provideMainExecutor(this),
                DataModule.provideCustomEventFactory(this));
    }
}
