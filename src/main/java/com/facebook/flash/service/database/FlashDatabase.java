/*
 * Combines the media manager, contacts and uploader part schemas into the single "flash.db"
 * database, and clears its tables when user data is wiped. getInstance lazily builds one instance
 * from the application injector and gets each dependency through FlashModule's provide methods.
 * FlashServiceModule registers this class as a UserDataCleaner, which makes clearUserData the
 * entry point for that wipe.
 */
package com.facebook.flash.service.database;

import android.content.Context;

import com.facebook.auth.userdata.UserDataCleaner;
import com.facebook.database.supplier.DatabaseSupplier;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableList;

import javax.inject.Singleton;

@Singleton
public class FlashDatabase extends DatabaseSupplier implements UserDataCleaner {
    private static final String TAG = FlashDatabase.class.getSimpleName();
    private static volatile FlashDatabase instance;

    public static final FlashDatabase getInstance(Injector2 $ul_injector) {
        if (instance == null) {
            synchronized (FlashDatabase.class) {
                // The lock and the volatile field work as in the other getInstance methods.
                // Dependencies are resolved from the application injector, not from the caller's
                // injector, inside the guarded block.
                ScopeGuard $ul_sgd = ScopeGuard.enter(instance, $ul_injector);
                if ($ul_sgd != null) {
                    try {
                        Injector $ul_mInjector = $ul_injector.getApplicationInjector();
                        instance = new FlashDatabase(FlashModule.provideContext($ul_mInjector), FlashModule.provideMediaManagerDatabase($ul_mInjector), FlashModule.provideContactsDatabase($ul_mInjector), FlashModule.provideUploaderPartDatabase($ul_mInjector));
                    } finally {
                        $ul_sgd.exit();
                    }
                }
            }
        }
        return instance;
    }

    public FlashDatabase(Context context, MediaManagerDatabase mediaManagerDatabase, ContactsDatabase contactsDatabase, UploaderPartDatabase uploaderPartDatabase) {
        // The three schema parts are passed as one list, so all their tables live in the same
        // file.
        super(context, new FlashDatabaseHelper((byte) 0), ImmutableList.of(mediaManagerDatabase, contactsDatabase, uploaderPartDatabase), "flash.db");
    }

    @Override
    public final void clearAllData() {
        super.clearTables();
    }

    @Override
    public final void clearUserData() {
        // Clearing user data and clearing all data do the same thing here; both end in
        // clearTables.
        clearAllData();
    }
}
