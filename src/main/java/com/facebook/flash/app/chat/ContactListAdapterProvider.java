/*
 * Provider for ContactListAdapter; each get() returns a new, empty adapter instance.
 */
package com.facebook.flash.app.chat;

import com.facebook.inject.AutoProvider;

public final class ContactListAdapterProvider extends AutoProvider {
    @Override public final Object get() { return createContactAdapter(); }

    private static ContactListAdapter createContactAdapter() {
        return new ContactListAdapter();
    }
}
