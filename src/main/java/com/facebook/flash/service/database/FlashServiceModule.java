/*
 * Declares which modules this package depends on and binds the four database classes to their
 * providers in singleton scope. It also adds FlashDatabase to the user data cleaners.
 */
package com.facebook.flash.service.database;

import com.facebook.auth.userdata.UserDataCleaner;
import com.facebook.auth.userdata.UserDataModule;
import com.facebook.database.supplier.DatabaseModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class FlashServiceModule {
    static void bindDependencies(ModuleBinder binder) {
        binder.require(UserDataModule.class);
        binder.require(DatabaseModule.class);
        binder.require(ExecutorModule.class);
        // The single-type import makes this com.facebook.flash.common.FlashModule, not the
        // FlashModule class of this package.
        binder.require(FlashModule.class);
        binder.require(ServiceModule.class);
        // Adds FlashDatabase to the set of items bound under UserDataCleaner, so it is collected
        // with the other cleaners of that type.
        binder.itemFor(UserDataCleaner.class).add(FlashDatabase.class);
        binder.bind(ContactsDatabase.class).toProvider(new ContactsDatabaseProvider()).inScope(Singleton.class);
        binder.bind(FlashDatabase.class).toProvider(new FlashDatabaseProvider()).inScope(Singleton.class);
        binder.bind(MediaManagerDatabase.class).toProvider(new MediaManagerDatabaseProvider()).inScope(Singleton.class);
        binder.bind(UploaderPartDatabase.class).toProvider(new UploaderPartDatabaseProvider()).inScope(Singleton.class);
    }
}
