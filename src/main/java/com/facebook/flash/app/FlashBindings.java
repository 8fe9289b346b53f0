/*
 * Registers the app's dependency graph on a ModuleBinder. It includes the platform and feature
 * modules and binds DeepLinkRouter through its provider in singleton scope. It also binds Common
 * and CommonService, and maps four classes to the member injectors that fill their fields.
 * registerBindings is called from FlashInjectionModule.configure.
 */
package com.facebook.flash.app;

import com.facebook.auth.module.AuthModule;
import com.facebook.common.error.ErrorProviders;
import com.facebook.common.processinfo.ProcessModule;
import com.facebook.common.time.TimeModule;
import com.facebook.flash.app.core.CoreModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.bugreporter.BugReportModule;
import com.facebook.flash.app.camera.CameraModule2;
import com.facebook.flash.app.camera.gallery.GalleryModule;
import com.facebook.flash.app.chat.ChatModule;
import com.facebook.flash.app.chat.screenshot.ScreenshotModule;
import com.facebook.flash.app.common.ActivityMembersInjector;
import com.facebook.flash.app.common.BaseActivity;
import com.facebook.flash.app.components.ComponentsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.contacts.ContactUploadModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.deeplink.DeeplinkModule;
import com.facebook.flash.app.location.LocationModule;
import com.facebook.flash.app.login.LoginProviders;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.notification.NotificationModule;
import com.facebook.flash.app.nux.FlashNuxModule;
import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.flash.app.foreground.SessionModule;
import com.facebook.flash.app.settings.SettingsModule;
import com.facebook.flash.app.settings.internal.InternalSettingsModule;
import com.facebook.flash.app.sound.SoundModule;
import com.facebook.flash.app.stories.ProviderModule;
import com.facebook.flash.app.storychannels.StoryChannelModule;
import com.facebook.flash.app.update.FlashUpdateModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.Common;
import com.facebook.flash.common.CommonService;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.service.FlashServiceModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.flash.service.notification.NotificationProvidersModule;
import com.facebook.flash.service.scheduler.SchedulerModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

final class FlashBindings {

    static void registerBindings(ModuleBinder binder) {
        binder.include(AuthModule.class);
        binder.include(ErrorProviders.class);
        binder.include(ProcessModule.class);
        binder.include(TimeModule.class);
        binder.include(CoreModule.class);
        binder.include(FlashAnalyticsModule.class);
        binder.include(SessionModule.class);
        binder.include(BugReportModule.class);
        binder.include(CameraModule2.class);
        binder.include(GalleryModule.class);
        binder.include(ChatModule.class);
        binder.include(com.facebook.flash.app.chat.editgroup.ParticipantsModule.class);
        binder.include(ScreenshotModule.class);
        // Same-named modules from different packages (AnalyticsModule, AppModule, ModelModule,
        // InboxModule, OmnistoreModule, FlashModule) are written with full package names, because
        // an import brings in only one type per simple name.
        binder.include(com.facebook.flash.app.common.AnalyticsModule.class);
        binder.include(com.facebook.flash.app.config.AppModule.class);
        binder.include(ContactUploadModule.class);
        binder.include(ComponentsModule.class);
        binder.include(DataModule.class);
        binder.include(com.facebook.flash.app.data.model.ModelModule.class);
        binder.include(DeeplinkModule.class);
        binder.include(ExecutorModule.class);
        binder.include(com.facebook.flash.app.friends.AppModule.class);
        binder.include(com.facebook.flash.app.inbox.InboxModule.class);
        binder.include(com.facebook.flash.app.inbox.injection.InboxModule.class);
        binder.include(LocationModule.class);
        binder.include(LoginProviders.class);
        binder.include(com.facebook.flash.app.model.ModelModule.class);
        binder.include(FlashNetworkModule.class);
        binder.include(FlashDownloaderModule.class);
        binder.include(NotificationModule.class);
        binder.include(FlashNuxModule.class);
        binder.include(PostCaptureModule2.class);
        binder.include(SettingsModule.class);
        binder.include(InternalSettingsModule.class);
        binder.include(SoundModule.class);
        binder.include(ProviderModule.class);
        binder.include(StoryChannelModule.class);
        binder.include(com.facebook.flash.app.stories.di.AppModule.class);
        binder.include(FlashUpdateModule.class);
        binder.include(ViewModule.class);
        binder.include(com.facebook.flash.app.analytics.AnalyticsModule.class);
        binder.include(FlashModule.class);
        binder.include(OmnistoreModule2.class);
        binder.include(com.facebook.flash.omnistore.cache.OmnistoreModule.class);
        binder.include(com.facebook.flash.omnistore.messaging.OmnistoreModule.class);
        binder.include(FlashServiceModule.class);
        binder.include(com.facebook.flash.service.database.FlashModule.class);
        binder.include(FlashServiceNetworkModule.class);
        binder.include(NotificationProvidersModule.class);
        binder.include(SchedulerModule.class);
        binder.include(ServiceModule.class);
        binder.include(MobileConfigModule.class);
        binder.include(com.facebook.gk.sessionless.GkSessionlessModule.class);

        // DeepLinkRouter is built by DeepLinkRouterProvider and kept in the scope given by
        // javax.inject.Singleton, the same annotation placed on the class.
        binder.bind(DeepLinkRouter.class)
                .toProvider(new DeepLinkRouterProvider())
                .inScope(javax.inject.Singleton.class);
        binder.bind(Common.class);
        binder.bind(CommonService.class);

        // bindInjector maps a class to the MembersInjector that fills its fields.
        // FlashApplicationInjector and MainActivityInjector each fetch their dependencies from
        // FlashInjectionModule and pass them, in a fixed order, to a static inject method on the
        // target class.
        binder.bindInjector(BaseActivity.class).to(new ActivityMembersInjector());
        binder.bindInjector(FlashApplication.class).to(new FlashApplicationInjector());

        binder.bindInjector(MainActivity.class).to(new MainActivityInjector());

        binder.bindInjector(ReferralBroadcastReceiver.class).to(new ReferralReceiverInjector());
    }
}
