/*
 * Sets up dependency injection for this package. It first declares the modules whose bindings it
 * depends on, then adds two classes to an auth-scoped Object set, then binds each service type to
 * its auto-provider. configure must run on the binder before any of these types are requested.
 */
package com.facebook.flash.service.network;

import com.facebook.auth.inject.AuthModule;
import com.facebook.auth.inject.AuthScope;
import com.facebook.common.module.CommonModule;
import com.facebook.common.time.TimeModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.location.LocationModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.net.ssl.SslModule;
import com.facebook.flash.service.network.download.MediaDownloadManager;
import com.facebook.flash.service.network.download.MediaDownloadManagerAutoProvider;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;
import com.facebook.platform.inject.PlatformModule;

import javax.inject.Singleton;

final class NetworkServiceBindings {
  static void configure(final ModuleBinder binder) {
    binder.require(AuthModule.class);
    binder.require(CommonModule.class);

    binder.require(TimeModule.class);
    binder.require(PlatformModule.class);

    binder.require(FlashAnalyticsModule.class);
    binder.require(AppModule.class);
    binder.require(ExecutorModule.class);
    binder.require(LocationModule.class);
    binder.require(ModelModule.class);
    binder.require(FlashModule.class);
    binder.require(SslModule.class);

    // The fully qualified name is needed because the imported FlashModule from the common package
    // is a different class with the same simple name.
    binder.require(com.facebook.flash.service.database.FlashModule.class);
    binder.require(ServiceModule.class);

    binder.require(MobileConfigModule.class);

    // Adds MediaCache and MediaDownloadManager to the set of Object bindings qualified by
    // AuthScope, separate from their own type bindings below.
    binder.itemFor(Object.class, AuthScope.class).add(MediaCache.class);
    binder.itemFor(Object.class, AuthScope.class).add(MediaDownloadManager.class);

    // Bindings marked Singleton share one instance. The three without it (FileCleanup,
    // NetworkExecutor, NetworkStatisticsUploadScheduledTask) get a fresh object from their
    // provider on each request.
    binder.bind(ApiResponseChecker.class).toProvider(new ApiResponseCheckerAutoProvider()).in(Singleton.class);
    binder.bind(AssetsDownloader.class).toProvider(new AssetsDownloaderAutoProvider()).in(Singleton.class);
    binder.bind(DownloadDiskCacheLogger.class).toProvider(new DownloadDiskCacheLoggerAutoProvider()).in(Singleton.class);
    binder.bind(DownloadDiskCacheManager.class).toProvider(new DownloadDiskCacheManagerAutoProvider()).in(Singleton.class);
    binder.bind(FileCleanup.class).toProvider(new FileCleanupAutoProvider());
    binder.bind(MediaCache.class).toProvider(new MediaCacheAutoProvider()).in(Singleton.class);
    binder.bind(NetworkExecutor.class).toProvider(new NetworkExecutorAutoProvider());
    binder.bind(NetworkState.class).toProvider(new NetworkStateAutoProvider()).in(Singleton.class);
    binder.bind(NetworkStatisticsUploadScheduledTask.class).toProvider(new NetworkStatisticsUploadScheduledTaskAutoProvider());
    binder.bind(MediaDownloadManager.class).toProvider(new MediaDownloadManagerAutoProvider()).in(Singleton.class);
  }
}
