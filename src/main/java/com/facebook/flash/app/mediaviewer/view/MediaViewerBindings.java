/*
 * Declares what the media viewer module needs: MediaViewerModule.configure calls bind with its
 * binder, which requires nineteen other modules and then pairs MediaItemView and MediaOverlayView
 * with the members injectors that fill their dependencies. The providers those injectors call live
 * in MediaViewerModule.
 */
package com.facebook.flash.app.mediaviewer.view;

import com.facebook.flash.app.chat.injection.ChatModule;
import com.facebook.flash.app.chat.screenshot.ScreenshotModule;
import com.facebook.flash.app.chat.text.TextSenderModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.aldrin.AldrinModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.mediaviewer.view.widgets.ReplyToWidgetModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.errorreporting.ExceptionLoggerModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class MediaViewerBindings {
  static void bind(ModuleBinder binder) {
    // TimeModule is named by its full package because it is not imported, just as the Clock type
    // is written out in MediaViewerModule.
    binder.require(com.facebook.common.time.TimeModule.class);
    binder.require(FlashAnalyticsModule.class);
    binder.require(AldrinModule.class);
    binder.require(ChatModule.class);
    binder.require(ScreenshotModule.class);
    binder.require(TextSenderModule.class);
    binder.require(AppModule.class);
    binder.require(ExceptionLoggerModule.class);
    binder.require(DataModule.class);
    binder.require(ModelModule.class);
    binder.require(ExecutorModule.class);
    binder.require(ReplyToWidgetModule.class);
    binder.require(FlashNetworkModule.class);
    binder.require(FlashDownloaderModule.class);
    binder.require(ProfilePicModule.class);
    binder.require(ViewModule.class);
    binder.require(FlashModule.class);
    binder.require(FlashServiceNetworkModule.class);
    binder.require(ServiceModule.class);
    // MediaItemView gets the fourteen dependencies that MediaItemViewMembersInjector resolves.
    binder.bindMembers(MediaItemView.class).toMembersInjector(new MediaItemViewMembersInjector());
    // MediaOverlayView's injector is MediaReplyViewMembersInjector, which sets only the text
    // message sender.
    binder.bindMembers(MediaOverlayView.class).toMembersInjector(new MediaReplyViewMembersInjector());
  }
}
