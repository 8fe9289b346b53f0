/*
 * Fills InternalSettingsActivity's dependencies in one static call. Most services are passed as
 * providers, so each is built only when the activity calls get(). The two dialogs are built at
 * once and wrapped so that every get() returns that same instance. The app settings object is
 * looked up directly. The module binds a single instance of this injector for the activity class.
 */
package com.facebook.flash.app.settings.internal;

import com.facebook.flash.app.bugreporter.BugReportManager;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.invite.ShareTargetCache;
import com.facebook.flash.app.mobileconfig.MobileConfigUpdater;
import com.facebook.flash.app.model.mask.MaskInstaller;
import com.facebook.flash.app.network.download.AssetDownloadCoordinator;
import com.facebook.flash.app.profilepic.ProfilePicUrlCache;
import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.app.update.UpdateNotifier;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.SessionManager;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.service.network.AssetsDownloader;
import com.facebook.flash.service.network.MediaCache;
import com.facebook.inject.MembersInjector;
import com.facebook.liblite.network.statistics.NetworkStatistics;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Gives InternalSettingsActivity what its entries use, each resolved when its entry is tapped.
 * The two dialogs are made now, while the screen is the context being injected, so they show on
 * it.
 */
public final class InternalSettingsActivityInjector extends MembersInjector {
  @Override
  public void injectMembers(Object object) {
    // The arguments must follow the parameter order of InternalSettingsActivity.injectMembers.
    InternalSettingsActivity.injectMembers(
        (InternalSettingsActivity) object,
        getProvider(AssetsDownloader.class),
        getProvider(NetworkStatistics.class),
        getProvider(BugReportManager.class),
        getProvider(ConnectivityMonitor.class),
        made(MaskDownloader.create(this)),
        made(FriendQrCodeDialog.create(this)),
        getProvider(FlashUpdateManager.class),
        getProvider(UpdateNotifier.class),
        getProvider(MediaCache.class),
        getProvider(SessionManager.class),
        getProvider(ProfilePicUrlCache.class),
        getProvider(MobileConfigUpdater.class),
        getProvider(AssetDownloader.class),
        getProvider(AssetDownloadCoordinator.class),
        getProvider(ShareTargetCache.class),
        getProvider(MaskInstaller.class),
        getProvider(ExecutorService.class, BackgroundExecutor.class),
        getProvider(MessagingClient.class),
        InternalSettingsModule.getAppSettings(this));
  }

  /**
   * Wraps an object that is already built; get() never builds another and always returns this
   * instance.
   */
  private static <T> Provider<T> made(final T instance) {
    return new Provider<T>() {
      @Override
      public T get() {
        return instance;
      }
    };
  }

  /**
   * All instances compare equal; the class has no fields, so any one behaves like any other.
   */
  public boolean equals(Object o) {
    return o instanceof InternalSettingsActivityInjector;
  }
}
