/*
 * Exposes static provider methods that resolve shared network-layer dependencies for code built
 * outside normal injection, such as getInstance and the auto providers. Each method reads
 * BindingFlags.useStaticLookup on every call. When it is true, the method looks the object up by a
 * BindingKeys constant; otherwise it asks the injector by class, sometimes with a qualifier class.
 * The module's own bindings are registered by NetworkServiceBindings through configure.
 */
package com.facebook.flash.service.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.ReliabilityLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.model.mask.MaskManager;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.FriendItem;
import com.facebook.flash.common.HttpClientQualifier;
import com.facebook.flash.service.database.FlashDatabase;
import com.facebook.flash.service.network.download.MediaDownloadManager;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.Injector2;
import com.facebook.liblite.base.component.LiteComponent;
import com.facebook.liblite.network.statistics.NetworkStatistics;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.ListeningExecutorService;

/**
 * Both lookup paths in each provider must reach the same binding, or behaviour changes with the
 * flag.
 */
public class FlashServiceNetworkModule extends ModuleBase {

  /**
   * Registration is delegated entirely, so new bindings belong in NetworkServiceBindings, not
   * here.
   */
  @Override
  protected void configure() {
    NetworkServiceBindings.configure(getBinder());
  }

  /**
   * The casts are checked at run time, so a key or class bound to another type fails with
   * ClassCastException.
   */
  public static final AppSettings provideAppSettings(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (AppSettings) BindingLookup.lookup(BindingKeys.APP_SETTINGS, injector);
    } else {
      return (AppSettings) injector.getInstance(AppSettings.class);
    }
  }

  /**
   * Resolved by class alone with no qualifier; the static path uses MEDIA_CACHE.
   */
  public static final MediaCache provideMediaCache(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (MediaCache) BindingLookup.lookup(BindingKeys.MEDIA_CACHE, injector);
    } else {
      return (MediaCache) injector.getInstance(MediaCache.class);
    }
  }

  /**
   * Same pattern: the key path and the class path must agree on one FlashDatabase binding.
   */
  public static final FlashDatabase provideFlashDatabase(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (FlashDatabase) BindingLookup.lookup(BindingKeys.FLASH_DATABASE, injector);
    } else {
      return (FlashDatabase) injector.getInstance(FlashDatabase.class);
    }
  }

  /**
   * One of two OkHttpClient providers. The FriendItem qualifier and the FRIEND_ITEM_HTTP_CLIENT
   * key keep this client apart from the HttpClientQualifier one.
   */
  public static final okhttp3.OkHttpClient provideFriendItemHttpClient(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (okhttp3.OkHttpClient) BindingLookup.lookup(BindingKeys.FRIEND_ITEM_HTTP_CLIENT, injector);
    } else {
      return (okhttp3.OkHttpClient) injector.getInstance(okhttp3.OkHttpClient.class, FriendItem.class);
    }
  }

  /**
   * The flag is read per call, so flipping it changes every later lookup, not just new objects.
   */
  public static final NetworkState provideNetworkState(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (NetworkState) BindingLookup.lookup(BindingKeys.NETWORK_STATE, injector);
    } else {
      return (NetworkState) injector.getInstance(NetworkState.class);
    }
  }

  /**
   * Returns the common time Clock type named in full, resolved by class or by the CLOCK key.
   */
  public static final com.facebook.common.time.Clock provideClock(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (com.facebook.common.time.Clock) BindingLookup.lookup(BindingKeys.CLOCK, injector);
    } else {
      return (com.facebook.common.time.Clock) injector.getInstance(com.facebook.common.time.Clock.class);
    }
  }

  /**
   * No qualifier is involved; the LITE_COMPONENT key and the LiteComponent class must name one
   * binding.
   */
  public static final LiteComponent provideLiteComponent(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (LiteComponent) BindingLookup.lookup(BindingKeys.LITE_COMPONENT, injector);
    } else {
      return (LiteComponent) injector.getInstance(LiteComponent.class);
    }
  }

  /**
   * The Android Context comes from the same two-way lookup as the other providers.
   */
  public static final Context provideContext(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (Context) BindingLookup.lookup(BindingKeys.CONTEXT, injector);
    } else {
      return (Context) injector.getInstance(Context.class);
    }
  }

  /**
   * The second OkHttpClient. It is qualified by HttpClientQualifier and keyed HTTP_CLIENT; asking
   * for the bare class would not pick between the two clients.
   */
  public static final okhttp3.OkHttpClient provideHttpClient(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (okhttp3.OkHttpClient) BindingLookup.lookup(BindingKeys.HTTP_CLIENT, injector);
    } else {
      return (okhttp3.OkHttpClient) injector.getInstance(okhttp3.OkHttpClient.class, HttpClientQualifier.class);
    }
  }

  /**
   * Follows the shared pattern with the API_RESPONSE_CHECKER key.
   */
  public static final ApiResponseChecker provideApiResponseChecker(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (ApiResponseChecker) BindingLookup.lookup(BindingKeys.API_RESPONSE_CHECKER, injector);
    } else {
      return (ApiResponseChecker) injector.getInstance(ApiResponseChecker.class);
    }
  }

  /**
   * Follows the shared pattern with the RELIABILITY_LOGGER key.
   */
  public static final ReliabilityLogger provideReliabilityLogger(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (ReliabilityLogger) BindingLookup.lookup(BindingKeys.RELIABILITY_LOGGER, injector);
    } else {
      return (ReliabilityLogger) injector.getInstance(ReliabilityLogger.class);
    }
  }

  /**
   * Follows the shared pattern with the SHADOW_CONFIG_READER key.
   */
  public static final ShadowConfigReader provideShadowConfigReader(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (ShadowConfigReader) BindingLookup.lookup(BindingKeys.SHADOW_CONFIG_READER, injector);
    } else {
      return (ShadowConfigReader) injector.getInstance(ShadowConfigReader.class);
    }
  }

  /**
   * Qualified by BackgroundExecutor in the injector path, while the static path uses
   * BACKGROUND_EXECUTOR_SERVICE, not the LISTENING_EXECUTOR_SERVICE key used for the listening
   * variant.
   */
  public static final java.util.concurrent.ExecutorService provideExecutorService(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (java.util.concurrent.ExecutorService) BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR_SERVICE, injector);
    } else {
      return (java.util.concurrent.ExecutorService) injector.getInstance(java.util.concurrent.ExecutorService.class, BackgroundExecutor.class);
    }
  }

  /**
   * Follows the shared pattern with the ASSET_DOWNLOADER key.
   */
  public static final AssetDownloader provideAssetDownloader(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (AssetDownloader) BindingLookup.lookup(BindingKeys.ASSET_DOWNLOADER, injector);
    } else {
      return (AssetDownloader) injector.getInstance(AssetDownloader.class);
    }
  }

  /**
   * Follows the shared pattern with the MASK_MANAGER key.
   */
  public static final MaskManager provideMaskManager(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (MaskManager) BindingLookup.lookup(BindingKeys.MASK_MANAGER, injector);
    } else {
      return (MaskManager) injector.getInstance(MaskManager.class);
    }
  }

  /**
   * Follows the shared pattern with the SERVER_CONFIG key.
   */
  public static final ServerConfig provideServerConfig(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (ServerConfig) BindingLookup.lookup(BindingKeys.SERVER_CONFIG, injector);
    } else {
      return (ServerConfig) injector.getInstance(ServerConfig.class);
    }
  }

  /**
   * Resolved without a qualifier, so any single SharedPreferences binding is what callers receive.
   */
  public static final SharedPreferences provideSharedPreferences(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (SharedPreferences) BindingLookup.lookup(BindingKeys.SHARED_PREFERENCES, injector);
    } else {
      return (SharedPreferences) injector.getInstance(SharedPreferences.class);
    }
  }

  /**
   * Used by DownloadDiskCacheManager.getInstance and its auto provider to obtain the analytics
   * logger.
   */
  public static final FlashAnalyticsLogger provideFlashAnalyticsLogger(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.FLASH_ANALYTICS_LOGGER, injector);
    } else {
      return (FlashAnalyticsLogger) injector.getInstance(FlashAnalyticsLogger.class);
    }
  }

  /**
   * Used by FileCleanup and its auto provider to obtain the download manager.
   */
  public static final MediaDownloadManager provideMediaDownloadManager(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (MediaDownloadManager) BindingLookup.lookup(BindingKeys.MEDIA_DOWNLOAD_MANAGER, injector);
    } else {
      return (MediaDownloadManager) injector.getInstance(MediaDownloadManager.class);
    }
  }

  /**
   * Shares the BackgroundExecutor qualifier with provideExecutorService but asks for
   * ListeningExecutorService, so the two can be bound separately.
   */
  public static final ListeningExecutorService provideListeningExecutorService(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (ListeningExecutorService) BindingLookup.lookup(BindingKeys.LISTENING_EXECUTOR_SERVICE, injector);
    } else {
      return (ListeningExecutorService) injector.getInstance(ListeningExecutorService.class, BackgroundExecutor.class);
    }
  }

  /**
   * Follows the shared pattern with the NETWORK_EXECUTOR key.
   */
  public static final NetworkExecutor provideNetworkExecutor(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (NetworkExecutor) BindingLookup.lookup(BindingKeys.NETWORK_EXECUTOR, injector);
    } else {
      return (NetworkExecutor) injector.getInstance(NetworkExecutor.class);
    }
  }

  /**
   * Follows the shared pattern with the NETWORK_STATISTICS key.
   */
  public static final NetworkStatistics provideNetworkStatistics(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (NetworkStatistics) BindingLookup.lookup(BindingKeys.NETWORK_STATISTICS, injector);
    } else {
      return (NetworkStatistics) injector.getInstance(NetworkStatistics.class);
    }
  }

  /**
   * The Jackson ObjectMapper is resolved like the rest, by the OBJECT_MAPPER key or by class.
   */
  public static final ObjectMapper provideObjectMapper(Injector2 injector) {
    if (BindingFlags.useStaticLookup) {
      return (ObjectMapper) BindingLookup.lookup(BindingKeys.OBJECT_MAPPER, injector);
    } else {
      return (ObjectMapper) injector.getInstance(ObjectMapper.class);
    }
  }
}
