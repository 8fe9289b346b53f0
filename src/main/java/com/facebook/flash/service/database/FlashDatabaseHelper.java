/*
 * Forwards corruption handling for flash.db to the platform's default handler, which each instance
 * creates for itself.
 */
package com.facebook.flash.service.database;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * Error handler of flash.db: a corrupt file is deleted the platform's default way, so the next
 * open starts with empty tables. The byte argument is the marker FlashDatabase passes; it carries
 * nothing.
 */
final class FlashDatabaseHelper implements DatabaseErrorHandler {
    private final DatabaseErrorHandler defaultHandler = new DefaultDatabaseErrorHandler();

    /**
     * The marker is accepted and ignored, so any byte gives the same behaviour.
     */
    FlashDatabaseHelper(byte marker) {
    }

    @Override
    public void onCorruption(SQLiteDatabase db) {
        defaultHandler.onCorruption(db);
    }
}
