/*
 * Registers the app's config classes with the injector. It first requires three shared modules,
 * then binds each config type to a fresh AutoProvider in singleton scope, and finally points the
 * ServerConfig interface at FlashServerConfig.
 */
package com.facebook.flash.app.config;

import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

import javax.inject.Singleton;

final class AppBindings {

  static void bindModules(final ModuleBinder binder) {
    // The providers below resolve ShadowConfigReader and SharedPreferences through AppModule.
    // Neither type is bound in this method, so both must come from an installed module.
    binder.require(FlashModule.class);
    binder.require(ServiceModule.class);
    binder.require(MobileConfigModule.class);

    binder.bind(AssetDownloader.class)
        .toProvider(new AssetDownloaderProvider())
        .inScope(Singleton.class);

    binder.bind(FlashServerConfig.class)
        .toProvider(new FlashServerConfigProvider())
        .inScope(Singleton.class);

    binder.bind(DiskSpaceConfig.class)
        .toProvider(new DiskSpaceConfigProvider())
        .inScope(Singleton.class);

    binder.bind(DownloaderConfig.class)
        .toProvider(new DownloaderConfigProvider())
        .inScope(Singleton.class);

    // Requests for the ServerConfig interface are linked to the FlashServerConfig binding above
    // rather than getting a provider of their own.
    binder.bindDefault(ServerConfig.class)
        .to(FlashServerConfig.class);

    binder.bind(PrefetchDedupConfig.class)
        .toProvider(new PrefetchDedupConfigProvider())
        .inScope(Singleton.class);

    binder.bind(VideoStitcherConfig.class)
        .toProvider(new VideoStitcherConfigProvider())
        .inScope(Singleton.class);

    binder.bind(UploadSchedulerConfig.class)
        .toProvider(new UploadSchedulerConfigProvider())
        .inScope(Singleton.class);

    binder.bind(VoiceVideoConfig.class)
        .toProvider(new VoiceVideoConfigProvider())
        .inScope(Singleton.class);
  }
}
