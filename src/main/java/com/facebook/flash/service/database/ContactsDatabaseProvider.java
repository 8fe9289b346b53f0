/*
 * Supplies a new ContactsDatabase on each get() call; FlashServiceModule binds this provider in
 * singleton scope.
 */
package com.facebook.flash.service.database;

import com.facebook.inject.AutoProvider;

public final class ContactsDatabaseProvider extends AutoProvider {
    @Override
    public final Object get() {
        return ContactsDatabaseProvider.createContactsDatabase();
    }

    private static ContactsDatabase createContactsDatabase() {
        return new ContactsDatabase();
    }
}
