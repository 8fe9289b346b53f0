/*
 * Registers the settings bindings with the injector, and SettingsModule.configure calls it with
 * its binder. It first requires every module these bindings depend on, then binds ItemAdapter and
 * BlockedUsersAdapter to their providers. Finally it attaches one members injector to each of the
 * nine settings activities, so an activity that asks to be injected gets its fields from the
 * matching injector class.
 */
package com.facebook.flash.app.settings;

import com.facebook.auth.session.SessionIdModule;
import com.facebook.flash.app.aldrin.AldrinModule;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.bugreporter.BugReportModule;
import com.facebook.flash.app.chat.ChatModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.invite.InviteModule;
import com.facebook.flash.app.mobileconfig.MobileConfigModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.settings.internal.InternalSettingsModule;
import com.facebook.flash.app.update.FlashUpdateModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.app.webview.WebViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.net.ssl.SslModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.flash.service.notification.NotificationProvidersModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class SettingsBindings {
    static void registerBindings(ModuleBinder moduleBinder) {
        // Each required module has to be installed alongside this one. The SettingsModule getters
        // look up types such as MessagingClient, NetworkExecutor and AuthSession, and this class
        // binds none of these itself.
        moduleBinder.require(SessionIdModule.class);
        moduleBinder.require(AldrinModule.class);
        moduleBinder.require(BugReportModule.class);
        moduleBinder.require(ChatModule.class);
        moduleBinder.require(AnalyticsModule.class);
        moduleBinder.require(AppModule.class);
        moduleBinder.require(DataModule.class);
        moduleBinder.require(ModelModule.class);
        moduleBinder.require(ExecutorModule.class);
        moduleBinder.require(InviteModule.class);
        moduleBinder.require(MobileConfigModule.class);
        // Written with its full package because the ModelModule imported above comes from a
        // different package.
        moduleBinder.require(com.facebook.flash.app.model.ModelModule.class);
        moduleBinder.require(FlashNetworkModule.class);
        moduleBinder.require(FlashDownloaderModule.class);
        moduleBinder.require(ProfilePicModule.class);
        moduleBinder.require(InternalSettingsModule.class);
        moduleBinder.require(FlashUpdateModule.class);
        moduleBinder.require(ViewModule.class);
        moduleBinder.require(WebViewModule.class);
        moduleBinder.require(FlashModule.class);
        moduleBinder.require(SslModule.class);
        // These Omnistore modules are written with full packages because two of them share the
        // simple name OmnistoreModule.
        moduleBinder.require(com.facebook.flash.omnistore.OmnistoreModule2.class);
        moduleBinder.require(com.facebook.flash.omnistore.cache.OmnistoreModule.class);
        moduleBinder.require(com.facebook.flash.omnistore.messaging.OmnistoreModule.class);
        moduleBinder.require(FlashServiceNetworkModule.class);
        moduleBinder.require(NotificationProvidersModule.class);
        moduleBinder.require(ServiceModule.class);
        // Fully qualified to keep it apart from the app's own MobileConfigModule imported above.
        moduleBinder.require(com.facebook.mobileconfig.inject.MobileConfigModule.class);
        // Both provider get methods construct a fresh adapter every time they are called.
        moduleBinder.bind(ItemAdapter.class).toProvider(new ItemAdapterProvider());
        moduleBinder.bind(BlockedUsersAdapter.class).toProvider(new BlockedUsersAdapterProvider());
        // Each activity type maps to one stateless injector instance. That injector casts its
        // argument to the activity type, so the key and the injector class must match, or
        // injection fails with a ClassCastException.
        moduleBinder.bindMembersInjector(BlockUsersActivity.class).toInstance(new BlockUsersMembersInjector());
        moduleBinder.bindMembersInjector(ChangeNameActivity.class).toInstance(new ChangeNameMembersInjector());
        moduleBinder.bindMembersInjector(ChangePasswordActivity.class).toInstance(new ChangePasswordMembersInjector());
        moduleBinder.bindMembersInjector(ChangeUsernameActivity.class).toInstance(new ChangeUsernameMembersInjector());
        moduleBinder.bindMembersInjector(CustomStorySettingsActivity.class).toInstance(new CustomStorySettingsMembersInjector());
        moduleBinder.bindMembersInjector(FriendSettingsActivity.class).toInstance(new FriendSettingsMembersInjector());
        moduleBinder.bindMembersInjector(ReportStoriesActivity.class).toInstance(new ReportStoriesMembersInjector());
        moduleBinder.bindMembersInjector(SettingsActivity.class).toInstance(new SettingsMembersInjector());
        moduleBinder.bindMembersInjector(StorySettingsActivity.class).toInstance(new StorySettingsMembersInjector());
    }
}
