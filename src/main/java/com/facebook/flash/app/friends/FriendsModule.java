/*
 * Registers everything the friends feature needs with a ModuleBinder. That covers the modules it
 * depends on, providers for its shared helper classes, member injectors for its fragments and
 * items, and factories such as FriendPresenterFactory.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.chat.ChatModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.invite.InviteModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.notification.NotificationModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.settings.SettingsModule;
import com.facebook.flash.app.settings.internal.InternalSettingsModule;
import com.facebook.flash.app.profile.ProfilePicManagerModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.omnistore.cache.OmnistoreModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

/** Friends module for {@link ModuleBinder} */
final class FriendsModule {

  /**
   * Nothing here is conditional, so every call installs and binds the same set.
   */
  static void registerModules(ModuleBinder binder) {
    // Module
    binder.install(FlashAnalyticsModule.class);
    binder.install(ProfilePicManagerModule.class);
    binder.install(ChatModule.class);
    binder.install(AnalyticsModule.class);
    binder.install(AppModule.class);
    binder.install(DataModule.class);
    // Two ModelModule classes live in different packages, so the one from app.data.model is
    // written out in full while the imported one comes from app.model.
    binder.install(com.facebook.flash.app.data.model.ModelModule.class);
    binder.install(ExecutorModule.class);
    binder.install(InviteModule.class);
    binder.install(ModelModule.class);
    binder.install(FlashNetworkModule.class);
    binder.install(NotificationModule.class);
    binder.install(ProfilePicModule.class);
    binder.install(SettingsModule.class);
    binder.install(InternalSettingsModule.class);
    binder.install(ViewModule.class);
    binder.install(FlashModule.class);
    binder.install(OmnistoreModule2.class);
    binder.install(OmnistoreModule.class);
    // Likewise, a second OmnistoreModule, from the messaging package, is named in full beside the
    // imported cache one.
    binder.install(com.facebook.flash.omnistore.messaging.OmnistoreModule.class);
    binder.install(FlashServiceNetworkModule.class);
    binder.install(ServiceModule.class);
    binder.install(MobileConfigModule.class);

    // Each shared type is bound to a provider instance created here; FriendSearchClient is served
    // by FriendsPresenterProvider.
    binder.bind(FriendsRecyclerAdapter.class).to(new FriendsRecyclerAdapterProvider());
    binder.bind(FriendshipActions.class).to(new FriendshipActionsProvider());
    binder.bind(ProfileCard.class).to(new ProfileCardProvider());
    binder.bind(FriendSearchClient.class).to(new FriendsPresenterProvider());

    // Injectors
    binder.bindInjector(FriendsFragment.class).to(new FriendsRowBinder());
    // FriendItem, the fragment opened by the search button, gets its members from InboxItem.
    binder.bindInjector(FriendItem.class).to(new InboxItem());
    // The class key matches the one FriendsHomeFragment passes to Injector.inject in
    // onViewCreated.
    binder.bindInjector(FriendsHomeFragment.class).to(new FriendsHomeInjector());
    binder.bindInjector(MyFriendsFragment.class).to(new FriendsFragmentInjector());

    // Module Factories
    binder.bindFactory(FriendRowAdapterFactory.class);
    // Factories are registered by class rather than by instance, unlike the providers above.
    binder.bindFactory(PymkHelperFactory.class);
    binder.bindFactory(FriendPresenterFactory.class);
    binder.bindFactory(FriendsAdapterFactory.class);
    binder.bindFactory(FriendsListAdapterFactory.class);
  }
}
