/*
 * Declares the media viewer's injection graph: the modules it requires, a Singleton-scoped
 * MediaViewerCache binding, and the members injector that fills FullscreenMediaViewerFragment.
 * MediaViewerModule.configure calls registerBindings with its binder. Every binding needed by the
 * four fragment dependencies must come from these required modules or from the bindings declared
 * here.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.common.time.TimeModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.screenshot.ScreenshotModule;
import com.facebook.flash.app.chat.text.TextSenderModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.mediaviewer.viewcount.ViewCountModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.profile.ProfilePicManagerModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class MediaViewerBindings
{
  static void registerBindings(ModuleBinder binder)
  {
    binder.require(TimeModule.class);
    binder.require(FlashAnalyticsModule.class);
    binder.require(ProfilePicManagerModule.class);
    binder.require(ScreenshotModule.class);
    binder.require(TextSenderModule.class);
    binder.require(DataModule.class);
    binder.require(ModelModule.class);
    binder.require(ExecutorModule.class);
    // Fully qualified because this package has its own MediaViewerModule with the same simple
    // name.
    binder.require(com.facebook.flash.app.mediaviewer.view.MediaViewerModule.class);
    binder.require(ViewCountModule.class);
    binder.require(FlashNetworkModule.class);
    binder.require(FlashDownloaderModule.class);
    binder.require(ProfilePicModule.class);
    binder.require(ViewModule.class);
    binder.require(FlashModule.class);
    binder.require(FlashServiceNetworkModule.class);
    binder.require(ServiceModule.class);
    // Scoped as Singleton. MediaViewerCacheProvider itself builds a new cache on every get call,
    // so sharing comes from the scope, not the provider.
    binder.bind(MediaViewerCache.class).toProvider(new MediaViewerCacheProvider()).inScope(Singleton.class);
    // This is what lets Injector.inject in onViewCreated reach
    // FullscreenMediaViewerMembersInjector.
    binder.bindMembers(FullscreenMediaViewerFragment.class).to(new FullscreenMediaViewerMembersInjector());
  }
}
