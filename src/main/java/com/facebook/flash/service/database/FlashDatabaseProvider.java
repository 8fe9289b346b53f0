/*
 * Builds a new FlashDatabase on each get() call and resolves its four dependencies through
 * FlashModule, with the provider itself serving as the Injector2.
 */
package com.facebook.flash.service.database;

import com.facebook.inject.AutoProvider;

public final class FlashDatabaseProvider extends AutoProvider {
    @Override
    public final Object get() {
        return createFlashDatabase();
    }

    private FlashDatabase createFlashDatabase() {
        return new FlashDatabase(FlashModule.provideContext(this), FlashModule.provideMediaManagerDatabase(this), FlashModule.provideContactsDatabase(this), FlashModule.provideUploaderPartDatabase(this));
    }
}
