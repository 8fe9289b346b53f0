/*
 * Runs one asset refresh pass. After checking the thread, connectivity and an update limit, it
 * fetches the asset manifest and downloads the assets it lists. It then saves the manifest,
 * refreshes the mask store and arms the disk cleaner. refresh starts the manifest request, and its
 * callback on the background executor passes the download future to downloadAssets; that method's
 * callback finishes the pass. Each stage logs a completion or failure event through the shared
 * analytics logger. Collaborators are pulled from FlashDownloaderModule once, in the constructor,
 * and getInstance serves one shared instance.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.config.DiskSpaceConfig;
import com.facebook.flash.app.model.mask.MaskManager;
import com.facebook.flash.app.model.metadata.AssetManifest;
import com.facebook.flash.app.model.metadata.AssetManifestModel;
import com.facebook.flash.common.ThreadUtils;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * Coordinates asset download checks and initializes download tasks.
 */
@Singleton
public class AssetDownloadCoordinator {

  /**
   * Shared instance set by getInstance. It is volatile, so a thread that reads it as non-null
   * outside the lock sees a fully built object.
   */
  private static volatile AssetDownloadCoordinator instance;

  static final String TAG = AssetDownloadCoordinator.class.getSimpleName();

  private final long maxDiskBytes = 200 * 1024 * 1024;

  /**
   * Runs both future callbacks, so manifest handling and post-download work happen off the thread
   * that called refresh.
   */
  @BackgroundExecutor
  private ExecutorService executor;

  /**
   * Gate for refresh: when shouldRunNow is false, the pass is skipped unless forceRefresh is set.
   */
  private AssetDownloader connectivityMonitor;

  private DiskSpaceConfig diskSpaceConfig;

  private AssetDownloadManifestFetcher manifestFetcher;

  FlashAssetDownloader downloader;

  MaskManager assetStore;

  /**
   * Fills every collaborator from FlashDownloaderModule with the given injector, so the object is
   * usable as soon as it is built.
   */
  public AssetDownloadCoordinator(Injector2 injector) {
    assetStore = FlashDownloaderModule.provideMaskManager(injector);
    downloader = FlashDownloaderModule.provideFlashAssetDownloader(injector);
    executor = FlashDownloaderModule.provideExecutorService(injector);
    diskStorageCleaner = FlashDownloaderModule.provideDiskStorageCleaner(injector);
    manifestFetcher = FlashDownloaderModule.provideManifestFetcher(injector);
    analytics = FlashDownloaderModule.provideAnalyticsLogger(injector);
    connectivityMonitor = FlashDownloaderModule.provideAssetDownloader(injector);
    diskSpaceConfig = FlashDownloaderModule.provideDiskSpaceConfig(injector);
  }

  /**
   * Fetches the asset manifest on the background executor and downloads the assets it lists.
   *
   * <p>Does nothing when the connectivity check fails and {@code forceRefresh} is not set, or when
   * the power check blocks the update. Must not be called on the UI thread.
   *
   * @param forceRefresh runs the download even when the connectivity check fails
   */
  public final void refresh(boolean forceRefresh) {
    // Checked before either gate, so a UI-thread call throws IllegalStateException even when the
    // pass would have been skipped.
    Preconditions.checkState(!ThreadUtils.isUiThread(), "Asset downloader cannot be run on UI thread!");

    if (!connectivityMonitor.shouldRunNow() && !forceRefresh) {
      return;
    }
    // Unlike the connectivity gate, forceRefresh does not bypass this check.
    if (diskSpaceConfig.isAssetUpdateLimited()) {
      return;
    }
    Futures.addCallback(
        manifestFetcher.fetchManifest(),
        new FutureCallback<AssetManifestModel>() {
          @Override
          public final void onSuccess(AssetManifestModel model) {
            // Runs before the emptiness test and before the model is handed to the downloader.
            model.applyPositions();
            // A manifest with neither frames nor masks downloads nothing; the stored server
            // manifest is cleared and a disabled event is logged instead.
            if (!model.frames.isEmpty() || !model.masks.isEmpty()) {
              analytics.logEvent(
                  FlashEvents.FLASH_ASSET_DOWNLOAD_MANIFEST_FETCH_COMPLETED,
                  buildManifestStats(model));
              ListenableFuture<List<String>> future = downloader.downloadManifest(model);
              downloadAssets(future, model);
            } else {
              AssetManifest.clearServerCache();
              // The cast gives the null a static type, selecting the logEvent overload that takes
              // a map.
              analytics.logEvent(
                  FlashEvents.FLASH_ASSET_DOWNLOAD_MANIFEST_FETCH_DISABLED, (ImmutableMap<String, String>) null);
            }
          }

          @Override
          public final void onFailure(Throwable t) {
            // A failed fetch is only logged and reported; nothing here schedules another attempt.
            com.facebook.debug.log.Logger.error(TAG, "Failure when fetching manifest.", t);
            analytics.logEvent(
                FlashEvents.FLASH_ASSET_DOWNLOAD_MANIFEST_FETCH_FAILED,
                DownloadAnalyticsLogger.exceptionParams(t));
          }
        },
        executor);
  }

  /**
   * Lazily builds the shared instance. Once it is set, the unlocked null check skips the lock.
   * Otherwise, under the class lock, ScopeGuard.enter decides whether to build it from the
   * application injector. When enter returns null nothing is built and the current value, possibly
   * null, is returned. guard.exit runs in finally even if construction throws.
   */
  public static final AssetDownloadCoordinator getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (AssetDownloadCoordinator.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new AssetDownloadCoordinator(applicationInjector);
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Finishes a pass once the per-asset downloads settle. The manifest is stored only in onSuccess,
   * so a failed batch neither saves the model nor arms the cleaner.
   */
  final void downloadAssets(ListenableFuture<List<String>> future, final AssetManifestModel model) {
    Futures.addCallback(
        future,
        new FutureCallback<List<String>>() {
          @Override
          public final void onSuccess(List<String> l) {
            // Order matters here: the manifest is stored first, then the mask store is refreshed,
            // then the cleaner is registered for the next app activity event.
            AssetManifest.setManifest(model, model.toString());
            assetStore.refresh();
            diskStorageCleaner.register();
            // Failed downloads show up as null entries.
            int numSuccess = Iterables.size(Iterables.filter(l, Predicates.notNull()));
            analytics.logEvent(
                FlashEvents.FLASH_ASSET_DOWNLOAD_UPDATE_COMPLETED,
                ImmutableMap.of(
                    "num_all", String.valueOf(l.size()), "num_success", String.valueOf(numSuccess)));
          }

          @Override
          public final void onFailure(Throwable t) {
            com.facebook.debug.log.Logger.error(TAG, "Failure when refreshing assets.", t);
            analytics.logEvent(
                FlashEvents.FLASH_ASSET_DOWNLOAD_UPDATE_FAILED,
                DownloadAnalyticsLogger.exceptionParams(t));
          }
        },
        executor);
  }

  /**
   * Example: 3 frames and 5 masks give num_frames="3" and num_masks="5".
   */
  static ImmutableMap<String, String> buildManifestStats(AssetManifestModel model) {
    return ImmutableMap.of(
        "num_frames", String.valueOf(model.frames.size()),
        "num_masks", String.valueOf(model.masks.size()));
  }

  /**
   * Registered after each successful download, so the stale-file sweep runs on a later app
   * activity event.
   */
  AssetDownloadDiskStorageCleaner diskStorageCleaner;

  FlashAnalyticsLogger analytics;
}
