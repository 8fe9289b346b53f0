/*
 * Lists every module the inbox injection setup depends on and binds the InboxFragment injector.
 * InboxModule.configure calls it with its own binder. Some module names appear in more than one
 * package, so those entries are fully qualified to avoid clashing with the imported simple names.
 */
package com.facebook.flash.app.inbox;

import com.facebook.auth.inject.AuthModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.ChatModule;
import com.facebook.flash.app.chat.participants.title.EditGroupTitleModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.mediaviewer.MediaViewerModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.notification.NotificationModule;
import com.facebook.flash.app.profile.ProfilePicManagerModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.service.mqtt.FlashServiceMqttModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

final class InboxClassRegistry {

    /**
     * Receives the binder from InboxModule.configure. It has no return value and changes only the
     * binder.
     */
    static void registerModules(ModuleBinder binder) {
        binder.require(AuthModule.class);
        binder.require(FlashAnalyticsModule.class);
        binder.require(ProfilePicManagerModule.class);
        binder.require(ChatModule.class);
        binder.require(EditGroupTitleModule.class);
        // Qualified because the imported FlashAnalyticsModule and this AnalyticsModule come from
        // different packages, and other analytics classes could collide.
        binder.require(com.facebook.flash.app.common.AnalyticsModule.class);
        binder.require(AppModule.class);
        binder.require(DataModule.class);
        // Qualified because the imported ModelModule from com.facebook.flash.app.model already
        // holds that simple name, and it is required separately below.
        binder.require(com.facebook.flash.app.data.model.ModelModule.class);
        binder.require(ExecutorModule.class);
        // Qualified because the imported AppModule refers to the one in
        // com.facebook.flash.app.config.
        binder.require(com.facebook.flash.app.friends.AppModule.class);
        binder.require(com.facebook.flash.app.friends.AppModule.class);
        // This is the InboxModule in the inbox.injection package, not the InboxModule class in
        // this package.
        binder.require(com.facebook.flash.app.inbox.injection.InboxModule.class);
        binder.require(MediaViewerModule.class);
        // The imported MediaViewerModule is the one in mediaviewer, so this view-package module
        // needs its full name.
        binder.require(com.facebook.flash.app.mediaviewer.view.MediaViewerModule.class);
        binder.require(ModelModule.class);
        binder.require(FlashNetworkModule.class);
        binder.require(FlashDownloaderModule.class);
        binder.require(NotificationModule.class);
        binder.require(ProfilePicModule.class);
        binder.require(com.facebook.flash.app.stories.ProviderModule.class);
        binder.require(ViewModule.class);
        binder.require(com.facebook.flash.common.FlashModule.class);
        binder.require(OmnistoreModule2.class);
        // Both OmnistoreModule classes are fully qualified because they share one simple name in
        // two packages, and neither is imported.
        binder.require(com.facebook.flash.omnistore.cache.OmnistoreModule.class);
        binder.require(com.facebook.flash.omnistore.messaging.OmnistoreModule.class);
        binder.require(FlashServiceMqttModule.class);
        binder.require(FlashServiceNetworkModule.class);
        binder.require(ServiceModule.class);
        binder.require(MobileConfigModule.class);
        // Binds InboxFragment to its injector. addKey then makes sure an
        // InboxAdapterFactory binding exists, which provideInboxDependency looks up.
        binder.bindComponent(InboxFragment.class).toInjector(new InboxFragmentInjector());
        binder.addKey(InboxAdapterFactory.class);
    }
}
