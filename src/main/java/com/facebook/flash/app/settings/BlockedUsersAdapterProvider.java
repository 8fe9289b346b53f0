/*
 * Serves the BlockedUsersAdapter binding, constructing a new empty adapter every time get is
 * called.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.AutoProvider;

public final class BlockedUsersAdapterProvider extends AutoProvider {
    public final Object get() {
        return createAdapter();
    }

    private static BlockedUsersAdapter createAdapter() {
        return new BlockedUsersAdapter();
    }
}
