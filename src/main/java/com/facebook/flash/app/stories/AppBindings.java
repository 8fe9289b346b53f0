/*
 * Sets up the dependency graph for the stories screen. configure installs the modules the screen
 * relies on, attaches member injectors to StoriesFragment and StoryItemView, and registers
 * provider bindings for the two adapter factories. ProviderModule.configure calls it with its own
 * binder, so everything bound here becomes part of that module.
 */
package com.facebook.flash.app.stories;

import com.facebook.auth.module.AuthModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.ChatModule;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.mediaviewer.MediaViewerModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.notification.NotificationModule;
import com.facebook.flash.app.settings.SettingsModule;
import com.facebook.flash.app.settings.internal.InternalSettingsModule;
import com.facebook.flash.app.storychannels.StoryChannelModule;
import com.facebook.flash.app.story.view.StoryItemView;
import com.facebook.flash.app.story.view.StoryItemViewInjector;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

final class AppBindings {

  static void configure(ModuleBinder bind) {
    bind.install(AuthModule.class);
    bind.install(FlashAnalyticsModule.class);
    bind.install(ProfilePicModule.class);
    bind.install(ChatModule.class);
    bind.install(AnalyticsModule.class);
    bind.install(AppModule.class);
    bind.install(DataModule.class);
    bind.install(ModelModule.class);
    bind.install(ExecutorModule.class);
    // This is fully qualified because the simple name AppModule already refers to the imported
    // config module. The second MediaViewerModule and ModelModule below are qualified for the same
    // reason.
    bind.install(com.facebook.flash.app.friends.AppModule.class);
    bind.install(MediaViewerModule.class);
    bind.install(com.facebook.flash.app.mediaviewer.view.MediaViewerModule.class);
    bind.install(com.facebook.flash.app.model.ModelModule.class);
    bind.install(FlashNetworkModule.class);
    bind.install(NotificationModule.class);
    bind.install(SettingsModule.class);
    bind.install(InternalSettingsModule.class);
    bind.install(StoryChannelModule.class);
    bind.install(ViewModule.class);
    bind.install(FlashModule.class);
    bind.install(OmnistoreModule2.class);
    bind.install(FlashServiceNetworkModule.class);
    bind.install(ServiceModule.class);
    bind.install(MobileConfigModule.class);

    // Each member binding pairs a class with the injector object that fills the members of its
    // instances. The injector objects are created once per configure call.
    bind.bindMembers(StoriesFragment.class)
        .toInjector(new StoriesFragmentInjector());
    bind.bindMembers(StoryItemView.class)
        .toInjector(new StoryItemViewInjector());

    // Provider bindings make both factories obtainable by class, which the non-keyed branches of
    // provideStoryRecorder and provideStoryHeaderAdapterFactory in ProviderModule rely on.
    bind.bindProvider(StoryAdapterFactory.class);
    bind.bindProvider(StoryHeaderAdapterFactory.class);
  }
}
