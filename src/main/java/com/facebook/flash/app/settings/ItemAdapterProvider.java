/*
 * Serves the ItemAdapter binding, building a new adapter around the MessagingClient looked up
 * through SettingsModule.
 */
package com.facebook.flash.app.settings;

import com.facebook.inject.AutoProvider;

public final class ItemAdapterProvider extends AutoProvider {
    public final Object get() {
        return createAdapter();
    }

    private ItemAdapter createAdapter() {
        return new ItemAdapter(SettingsModule.getOmnistoreStore(this));
    }
}
