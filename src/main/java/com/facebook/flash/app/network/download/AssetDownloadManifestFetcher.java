/*
 * Requests the asset manifest from the server. fetchManifest posts to the flash_asset endpoint
 * with version 15 and, as capabilities, the keys of the current config settings. The network
 * executor parses the reply into an AssetManifestModel future. getInstance serves one shared
 * instance.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.model.metadata.AssetManifestModel;
import com.facebook.flash.app.settings.internal.config.ConfigSettings;
import com.facebook.flash.common.RequestParams;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;

import javax.inject.Singleton;

@Singleton
public class AssetDownloadManifestFetcher {
  private static volatile AssetDownloadManifestFetcher instance;

  ServerConfig settings;

  NetworkExecutor networkExecutor;

  public AssetDownloadManifestFetcher(Injector2 injector) {
    settings = FlashDownloaderModule.provideServerConfig(injector);
    networkExecutor = FlashDownloaderModule.provideNetworkExecutor(injector);
  }

  /**
   * Capabilities are read from ConfigSettings at call time, so a settings change reaches the next
   * fetch without rebuilding this object.
   */
  public final ListenableFuture<AssetManifestModel> fetchManifest() {
    ImmutableMap.Builder builder = ImmutableMap.builder();
    builder.put("version", Integer.toString(15));
    RequestParams.putValues("capabilities", ConfigSettings.getSettings().keySet(), builder);


    ImmutableMap params = builder.put("method", "post").build();

    ListenableFuture<AssetManifestModel> future =
        networkExecutor.fetchAsync("flash_asset", params, AssetManifestModel.class);
    return future;
  }

  /**
   * Builds the shared instance from the application injector under the class lock. It returns the
   * current value when ScopeGuard.enter returns null.
   */
  public static final AssetDownloadManifestFetcher getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (AssetDownloadManifestFetcher.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new AssetDownloadManifestFetcher(applicationInjector);
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }
}
