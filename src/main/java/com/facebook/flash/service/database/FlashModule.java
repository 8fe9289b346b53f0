/*
 * Installs this package's bindings through FlashServiceModule and offers static lookups for the
 * context and the three schema parts. Each lookup takes one of two paths, chosen by the global
 * BindingFlags.enabled: a keyed BindingLookup result cast to the wanted type, or a plain
 * injector.getInstance by class.
 */
package com.facebook.flash.service.database;

import android.content.Context;

import com.facebook.inject.ModuleBase;
import com.facebook.inject.Injector2;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class FlashModule extends ModuleBase {
    @Override
    protected void configure() {
        // The actual binding list lives in FlashServiceModule.bindDependencies; this method only
        // forwards the binder to it.
        FlashServiceModule.bindDependencies(getBinder());
    }

    public static final UploaderPartDatabase provideUploaderPartDatabase(Injector2 injector) {
        // With the flag on, the key must map to an UploaderPartDatabase, because otherwise the
        // cast throws ClassCastException.
        if (BindingFlags.enabled) {
            return (UploaderPartDatabase) BindingLookup.get(BindingKeys.UPLOADER_PART_DATABASE, injector);
        }
        return injector.getInstance(UploaderPartDatabase.class);
    }

    public static final ContactsDatabase provideContactsDatabase(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (ContactsDatabase) BindingLookup.get(BindingKeys.CONTACTS_DATABASE, injector);
        }
        return injector.getInstance(ContactsDatabase.class);
    }

    public static final MediaManagerDatabase provideMediaManagerDatabase(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (MediaManagerDatabase) BindingLookup.get(BindingKeys.MEDIA_MANAGER_DATABASE, injector);
        }
        return injector.getInstance(MediaManagerDatabase.class);
    }

    public static final Context provideContext(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (Context) BindingLookup.get(BindingKeys.CONTEXT, injector);
        }
        return injector.getInstance(Context.class);
    }
}
