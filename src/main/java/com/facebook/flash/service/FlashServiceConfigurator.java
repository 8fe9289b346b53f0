/*
 * Lists, on the binder passed in, every module whose bindings the service's dependencies are drawn
 * from, then ties FlashService to FlashServiceInjector as its members injector;
 * FlashServiceModule.configure calls it with its own binder.
 */
package com.facebook.flash.service;

import com.facebook.auth.module.AuthModule;
import com.facebook.common.module.CommonModule;
import com.facebook.common.time.TimeModule;
import com.facebook.content.ContentModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.screenshot.ScreenshotModule;
import com.facebook.flash.app.common.ProfilerModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.contacts.ContactUploadModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.core.CoreModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.location.LocationModule;
import com.facebook.flash.app.media.upload.MediaUploadModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.flash.app.storychannels.StoryChannelModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.cache.OmnistoreModule;
import com.facebook.flash.omnistore.collection.OmnistoreCollectionModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.flash.service.scheduler.SchedulerModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

/**
 * Package-private, final and static-only, so it is reachable only from this package and holds no
 * state between calls.
 */
final class FlashServiceConfigurator {
  static void configureModules(ModuleBinder injectorBuilder) {
    injectorBuilder.include(AuthModule.class);
    injectorBuilder.include(CommonModule.class);
    injectorBuilder.include(TimeModule.class);
    injectorBuilder.include(ContentModule.class);
    injectorBuilder.include(FlashAnalyticsModule.class);
    injectorBuilder.include(ScreenshotModule.class);
    injectorBuilder.include(ProfilerModule.class);
    injectorBuilder.include(AppModule.class);
    injectorBuilder.include(ContactUploadModule.class);
    injectorBuilder.include(CoreModule.class);
    injectorBuilder.include(DataModule.class);
    injectorBuilder.include(ModelModule.class);
    injectorBuilder.include(ExecutorModule.class);
    injectorBuilder.include(LocationModule.class);
    injectorBuilder.include(MediaUploadModule.class);
    // Two distinct classes share the name ModelModule: the imported one from the data.model
    // package and this one, written by full name, from the app.model package.
    injectorBuilder.include(com.facebook.flash.app.model.ModelModule.class);
    injectorBuilder.include(FlashNetworkModule.class);
    injectorBuilder.include(FlashDownloaderModule.class);
    injectorBuilder.include(PostCaptureModule2.class);
    injectorBuilder.include(StoryChannelModule.class);
    injectorBuilder.include(FlashModule.class);
    injectorBuilder.include(OmnistoreModule.class);
    injectorBuilder.include(OmnistoreCollectionModule.class);
    injectorBuilder.include(FlashServiceNetworkModule.class);
    injectorBuilder.include(SchedulerModule.class);
    injectorBuilder.include(ServiceModule.class);
    // FlashServiceInjector.injectMembers calls injectFields, so this binding links FlashService to
    // its providers; FlashServiceInjector instances compare equal by type, so creating a fresh one
    // here is enough.
    injectorBuilder.bindMembersInjector(FlashService.class).to(new FlashServiceInjector());
  }
}
