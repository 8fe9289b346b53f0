/*
 * Sets up injection for the contact selector. It installs the modules the fragment's dependencies
 * come from, binds InboxAdapter to InboxAdapterProvider and binds KeyboardHeightProvider. It also
 * attaches ContactSelectorInjector to ContactSelectorFragment, so Injector.inject can fill the
 * fragment's fields.
 */
package com.facebook.flash.app.inbox.injection;

import com.facebook.auth.module.AuthModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.groups.GroupCreatorModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.omnistore.cache.OmnistoreModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class ContactSelectorModule {
  static void registerModules(ModuleBinder binder) {
    binder.install(AuthModule.class);
    binder.install(FlashAnalyticsModule.class);
    binder.install(AppModule.class);
    binder.install(DataModule.class);
    binder.install(ModelModule.class);
    binder.install(ExecutorModule.class);
    binder.install(GroupCreatorModule.class);
    // There are two ModelModule classes and three OmnistoreModule classes from different packages,
    // so the later ones are written with full names to avoid clashing with the imports.
    binder.install(com.facebook.flash.app.model.ModelModule.class);
    binder.install(FlashNetworkModule.class);
    binder.install(ProfilePicModule.class);
    binder.install(ViewModule.class);
    binder.install(FlashModule.class);
    binder.install(OmnistoreModule2.class);
    binder.install(OmnistoreModule.class);
    binder.install(com.facebook.flash.omnistore.messaging.OmnistoreModule.class);
    binder.install(FlashServiceNetworkModule.class);
    binder.install(ServiceModule.class);
    binder.bind(InboxAdapter.class).toProvider(new InboxAdapterProvider());
    binder.bind(com.keyboard.height.provider.lib.core.KeyboardHeightProvider.class);
    // This binding routes Injector.inject for the fragment to ContactSelectorInjector.
    binder.bindMembers(ContactSelectorFragment.class).toMembersInjector(new ContactSelectorInjector());
  }
}
