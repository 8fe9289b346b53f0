/*
 * Supplies a new MediaManagerDatabase on each get() call; FlashServiceModule binds this provider
 * in singleton scope.
 */
package com.facebook.flash.service.database;

import com.facebook.inject.AutoProvider;

public final class MediaManagerDatabaseProvider extends AutoProvider {
    @Override
    public final Object get() {
        return MediaManagerDatabaseProvider.createMediaManagerDatabase();
    }

    private static MediaManagerDatabase createMediaManagerDatabase() {
        return new MediaManagerDatabase();
    }
}
