/*
 * Supplies a new UploaderPartDatabase on each get() call; FlashServiceModule binds this provider
 * in singleton scope.
 */
package com.facebook.flash.service.database;

import com.facebook.inject.AutoProvider;

public final class UploaderPartDatabaseProvider extends AutoProvider {
    @Override
    public final Object get() {
        return UploaderPartDatabaseProvider.createUploaderPartDatabase();
    }

    private static UploaderPartDatabase createUploaderPartDatabase() {
        return new UploaderPartDatabase();
    }
}
