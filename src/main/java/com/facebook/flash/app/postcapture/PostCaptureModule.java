/*
 * Registers the post-capture dependencies with the injector. configure first requires the modules
 * these classes rely on, then binds providers for the stitching state, uploading, send and share
 * types. It also binds member injectors for the views and fragments, such as FramesPager and
 * MediaCanvasTrashView, that call Injector.inject in their constructors.
 * StitchingStateManagerPrepper and MediaUploader are bound as singletons, and the other provider
 * bindings have no scope.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.auth.module.AuthModule;
import com.facebook.common.module.CommonModule;
import com.facebook.common.time.TimeModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.base.BaseAppModule;
import com.facebook.flash.app.chat.screenshot.ScreenshotModule;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.inbox.injection.InboxModule;
import com.facebook.flash.app.invite.InviteModule;
import com.facebook.flash.app.location.LocationModule;
import com.facebook.flash.app.media.upload.MediaUploadModule;
import com.facebook.flash.app.media.upload.job.scheduler.UploadSchedulerModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.postcapture.drawing.DrawingCanvas;
import com.facebook.flash.app.postcapture.drawing.DrawingCanvasMembersInjector;
import com.facebook.flash.app.postcapture.send.MediaUploader;
import com.facebook.flash.app.postcapture.send.MediaUploaderProvider;
import com.facebook.flash.app.postcapture.send.SendAdapter;
import com.facebook.flash.app.postcapture.send.SendAdapterProvider;
import com.facebook.flash.app.postcapture.send.SendFragment;
import com.facebook.flash.app.postcapture.send.SendActionsMembersInjector;
import com.facebook.flash.app.postcapture.send.ShareSender;
import com.facebook.flash.app.postcapture.send.ShareSenderProvider;
import com.facebook.flash.app.postcapture.stickers.LocationFragmentInjector;
import com.facebook.flash.app.postcapture.stickers.LocationSearchFragment;
import com.facebook.flash.app.postcapture.stickers.StickerSheet;
import com.facebook.flash.app.postcapture.stickers.StickerSheetProvider;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.sound.SoundModule;
import com.facebook.flash.app.storychannels.StoryChannelModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.omnistore.cache.OmnistoreModule;
import com.facebook.flash.service.mqtt.FlashServiceMqttModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

import javax.inject.Singleton;

final class PostCaptureModule {
  static void configure(ModuleBinder binder) {
    // Each required module must also be installed, so the bindings below can depend on what it
    // provides.
    binder.require(AuthModule.class);
    binder.require(CommonModule.class);
    binder.require(TimeModule.class);
    binder.require(FlashAnalyticsModule.class);
    binder.require(ScreenshotModule.class);
    binder.require(AnalyticsModule.class);
    binder.require(AppModule.class);
    binder.require(BaseAppModule.class);
    binder.require(DataModule.class);
    // Fully qualified to tell it apart from the other imported ModelModule, which is required
    // below.
    binder.require(com.facebook.flash.app.data.model.ModelModule.class);
    binder.require(ExecutorModule.class);
    binder.require(InboxModule.class);
    binder.require(InviteModule.class);
    binder.require(LocationModule.class);
    binder.require(MediaUploadModule.class);
    binder.require(UploadSchedulerModule.class);
    binder.require(ModelModule.class);
    binder.require(FlashNetworkModule.class);
    binder.require(FlashDownloaderModule.class);
    binder.require(ProfilePicModule.class);
    binder.require(SoundModule.class);
    binder.require(StoryChannelModule.class);
    binder.require(ViewModule.class);
    binder.require(FlashModule.class);
    binder.require(OmnistoreModule2.class);
    binder.require(OmnistoreModule.class);
    binder.require(FlashServiceMqttModule.class);
    binder.require(FlashServiceNetworkModule.class);
    binder.require(ServiceModule.class);
    binder.require(MobileConfigModule.class);

    // A singleton, so every injection point shares one prepper.
    binder.bind(StitchingStateManagerPrepper.class)
        .toProvider(new StitchingStateManagerPrepperProvider())
        .in(Singleton.class);
    // Bound without a scope, unlike the prepper above.
    binder.bind(VideoStitchingStateManager.class)
        .toProvider(new VideoStitchingStateManagerProvider());

    binder.bind(MediaUploader.class).toProvider(new MediaUploaderProvider())
        .in(Singleton.class);

    binder.bind(SendAdapter.class).toProvider(new SendAdapterProvider());
    binder.bind(ShareSender.class).toProvider(new ShareSenderProvider());
    // Serves the Injector.inject call in FramesPager's constructor, which sets its frame store.
    binder.bindMembers(FramesPager.class).toInjector(new FramesPagerMembersInjector());
    // Serves MediaCanvasTrashView's constructor, which needs the analytics tracker used on
    // deletion.
    binder.bindMembers(MediaCanvasTrashView.class)
        .toInjector(new MediaCanvasTrashViewMembersInjector());
    binder.bindMembers(PostCaptureFragment.class)
        .toInjector(new PostCaptureFragmentMembersInjector());
    binder.bindMembers(DrawingCanvas.class).toInjector(new DrawingCanvasMembersInjector());
    binder.bindMembers(SendFragment.class).toInjector(new SendActionsMembersInjector());
    binder.bindMembers(LocationSearchFragment.class).toInjector(new LocationFragmentInjector());
    binder.bindMembers(StickerSheet.class).toInjector(new StickerSheetProvider());
  }
}
