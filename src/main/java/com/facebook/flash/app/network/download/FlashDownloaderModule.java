/*
 * Binds the download classes through DownloadModule.configure and offers static providers for the
 * dependencies the download classes need. Every provider follows the same pattern. When
 * BindingFlags.USE_LOOKUP is set, the value comes from BindingLookup under a BindingKeys entry and
 * is cast to the return type. Otherwise the value is requested from the injector by class, with a
 * qualifier annotation only for the HTTP client and the executor. FlashAssetDownloader,
 * MediaDownloadCoordinator, MediaDownloadDuplicateDetector and the auto providers call these
 * methods rather than resolving dependencies themselves.
 */
package com.facebook.flash.app.network.download;

import android.content.Context;

import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.config.DiskSpaceConfig;
import com.facebook.flash.app.config.DownloaderConfig;
import com.facebook.flash.app.config.PrefetchDedupConfig;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.model.mask.MaskManager;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.HttpClientQualifier;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;

import okhttp3.OkHttpClient;

import java.util.concurrent.ExecutorService;

/**
 * Module to setup Downloader classes.
 */
public class FlashDownloaderModule extends ModuleBase {
  @Override
  protected void configure() {
    // All bindings are registered by DownloadModule on this module's binder; none are declared
    // directly in this class.
    DownloadModule.configure(getBinder());
  }

  /**
   * Returns the MediaDownloadDuplicateDetector, the type FlashDownloadListener takes to count
   * successful cache saves.
   */
  public static final MediaDownloadDuplicateDetector provideDuplicateDetector(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      // A lookup entry of another type fails here with ClassCastException rather than later at the
      // caller.
      return (MediaDownloadDuplicateDetector) BindingLookup.get(BindingKeys.MEDIA_DOWNLOAD_DUPLICATE_DETECTOR, p);
    }
    // With lookup off, whether this is a shared or a fresh instance depends on the injector's
    // binding for the class.
    return p.getInstance(MediaDownloadDuplicateDetector.class);
  }

  public static final DownloaderConfig provideConfig(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (DownloaderConfig) BindingLookup.get(BindingKeys.DOWNLOADER_CONFIG, p);
    }
    return p.getInstance(DownloaderConfig.class);
  }

  public static final NetworkState provideNetworkState(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (NetworkState) BindingLookup.get(BindingKeys.NETWORK_STATE, p);
    }
    return p.getInstance(NetworkState.class);
  }

  public static final MediaDownloadCoordinator provideCoordinator(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (MediaDownloadCoordinator) BindingLookup.get(BindingKeys.MEDIA_DOWNLOAD_COORDINATOR, p);
    }
    return p.getInstance(MediaDownloadCoordinator.class);
  }

  /**
   * Supplies the Context from which MediaDownloadDuplicateDetector opens its private
   * SharedPreferences.
   */
  public static final Context provideContext(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (Context) BindingLookup.get(BindingKeys.CONTEXT, p);
    }
    return p.getInstance(Context.class);
  }

  /**
   * Returns the PrefetchDedupConfig whose on/off switch and maximum count
   * MediaDownloadDuplicateDetector reads.
   */
  public static final PrefetchDedupConfig provideSettings(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (PrefetchDedupConfig) BindingLookup.get(BindingKeys.PREFETCH_DEDUP_CONFIG, p);
    }
    return p.getInstance(PrefetchDedupConfig.class);
  }

  /**
   * Used by MediaDownloadCoordinator, which hands it to each MessageDownloadRunnable it schedules.
   */
  public static final DownloadAnalyticsLogger provideDownloadAnalyticsLogger(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (DownloadAnalyticsLogger) BindingLookup.get(BindingKeys.DOWNLOAD_ANALYTICS_LOGGER, p);
    }
    return p.getInstance(DownloadAnalyticsLogger.class);
  }

  /**
   * The runner that MediaDownloadCoordinator asks for pending requests and passes into every
   * MessageDownloadRunnable.
   */
  public static final NetworkRequestRunner provideNetworkRequestRunner(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (NetworkRequestRunner) BindingLookup.get(BindingKeys.NETWORK_REQUEST_RUNNER, p);
    }
    return p.getInstance(NetworkRequestRunner.class);
  }

  /**
   * The cache MediaDownloadCoordinator uses for isCached and getCachedPath, and hands to its
   * runnables.
   */
  public static final DownloadDiskCacheManager provideDiskCacheManager(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (DownloadDiskCacheManager) BindingLookup.get(BindingKeys.DOWNLOAD_DISK_CACHE_MANAGER, p);
    }
    return p.getInstance(DownloadDiskCacheManager.class);
  }

  /**
   * Resolves manifest assets into temporary resources for FlashAssetDownloader to extract.
   */
  public static final AssetDownloadNetworkRequestRunner provideAssetNetworkRequestRunner(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (AssetDownloadNetworkRequestRunner) BindingLookup.get(BindingKeys.ASSET_DOWNLOAD_NETWORK_REQUEST_RUNNER, p);
    }
    return p.getInstance(AssetDownloadNetworkRequestRunner.class);
  }

  public static final OkHttpClient provideHttpClient(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (OkHttpClient) BindingLookup.get(BindingKeys.HTTP_CLIENT, p);
    }
    // Only the OkHttpClient bound under HttpClientQualifier is returned on this path, so an
    // unqualified client binding is not used.
    return p.getInstance(OkHttpClient.class, HttpClientQualifier.class);
  }

  public static final AppSettings provideCommonService(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (AppSettings) BindingLookup.get(BindingKeys.APP_SETTINGS, p);
    }
    return p.getInstance(AppSettings.class);
  }

  public static final NetworkExecutor provideNetworkExecutor(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (NetworkExecutor) BindingLookup.get(BindingKeys.NETWORK_EXECUTOR, p);
    }
    return p.getInstance(NetworkExecutor.class);
  }

  public static final ServerConfig provideServerConfig(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (ServerConfig) BindingLookup.get(BindingKeys.SERVER_CONFIG, p);
    }
    return p.getInstance(ServerConfig.class);
  }

  public static final DiskSpaceConfig provideDiskSpaceConfig(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (DiskSpaceConfig) BindingLookup.get(BindingKeys.DISK_SPACE_CONFIG, p);
    }
    return p.getInstance(DiskSpaceConfig.class);
  }

  public static final AssetDownloader provideAssetDownloader(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (AssetDownloader) BindingLookup.get(BindingKeys.ASSET_DOWNLOADER, p);
    }
    return p.getInstance(AssetDownloader.class);
  }

  /**
   * The general analytics logger that FlashAssetDownloader records asset task events with,
   * separate from DownloadAnalyticsLogger.
   */
  public static final FlashAnalyticsLogger provideAnalyticsLogger(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (FlashAnalyticsLogger) BindingLookup.get(BindingKeys.FLASH_ANALYTICS_LOGGER, p);
    }
    return p.getInstance(FlashAnalyticsLogger.class);
  }

  public static final AssetDownloadManifestFetcher provideManifestFetcher(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (AssetDownloadManifestFetcher) BindingLookup.get(BindingKeys.ASSET_DOWNLOAD_MANIFEST_FETCHER, p);
    }
    return p.getInstance(AssetDownloadManifestFetcher.class);
  }

  public static final AssetDownloadDiskStorageCleaner provideDiskStorageCleaner(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (AssetDownloadDiskStorageCleaner) BindingLookup.get(BindingKeys.ASSET_DOWNLOAD_DISK_STORAGE_CLEANER, p);
    }
    return p.getInstance(AssetDownloadDiskStorageCleaner.class);
  }

  public static final ExecutorService provideExecutorService(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (ExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR_SERVICE, p);
    }
    // Qualified with BackgroundExecutor. FlashAssetDownloader runs its download callbacks on this
    // executor, and MediaDownloadCoordinator runs its runnables and path callbacks on it.
    return p.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  public static final FlashAssetDownloader provideFlashAssetDownloader(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (FlashAssetDownloader) BindingLookup.get(BindingKeys.FLASH_ASSET_DOWNLOADER, p);
    }
    return p.getInstance(FlashAssetDownloader.class);
  }

  public static final MaskManager provideMaskManager(Injector2 p) {
    if (BindingFlags.USE_LOOKUP) {
      return (MaskManager) BindingLookup.get(BindingKeys.MASK_MANAGER, p);
    }
    return p.getInstance(MaskManager.class);
  }
}
