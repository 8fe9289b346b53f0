/*
 * Declares the modules the store package depends on and binds ContactsStore to its provider. Two
 * ModelModule classes and two FlashModule classes from different packages are required, the second
 * of each named in full.
 */
package com.facebook.flash.app.data.store;

import com.facebook.common.module.CommonModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class DataBindings {
  static void bind(ModuleBinder binder) {
    binder.require(CommonModule.class);
    binder.require(ModelModule.class);
    binder.require(com.facebook.flash.app.model.ModelModule.class);
    binder.require(FlashNetworkModule.class);
    binder.require(FlashModule.class);
    binder.require(com.facebook.flash.service.database.FlashModule.class);
    binder.require(FlashServiceNetworkModule.class);
    binder.require(ServiceModule.class);

    // Requests for ContactsStore are served by ContactsStoreProvider.get().
    binder.bind(ContactsStore.class).toProvider(new ContactsStoreProvider());
  }
}
