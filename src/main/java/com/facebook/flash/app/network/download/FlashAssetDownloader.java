package com.facebook.flash.app.network.download;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.app.model.metadata.AssetManifestModel;
import com.facebook.flash.common.FileExtractor;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.service.network.AssetType;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.debug.log.Logger;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * An asset downloader that is able to download the entire asset manifest bundle.
 */
@Singleton
public class FlashAssetDownloader {
  static final String TAG = FlashAssetDownloader.class.getSimpleName();
  private static volatile FlashAssetDownloader sInstance;

  @BackgroundExecutor
  private ExecutorService downloadExecutor;

  private AssetDownloadNetworkRequestRunner assetRequestRunner;
  FlashAnalyticsLogger analyticsLogger;

  public FlashAssetDownloader(Injector2 injector) {
    this.assetRequestRunner = FlashDownloaderModule.provideAssetNetworkRequestRunner(injector);
    this.downloadExecutor = FlashDownloaderModule.provideExecutorService(injector);
    this.analyticsLogger = FlashDownloaderModule.provideAnalyticsLogger(injector);
  }

  /**
   * Downloads the entire asset manifest bundle. This downloads the assets
   * efficiently and only downloads assets that have not already been downloaded.
   *
   * @param manifestModel the manifest defining the assets to download.
   * @return a list of asset IDs that were downloaded.
   */
  public final ListenableFuture<List<String>> downloadManifest(AssetManifestModel manifestModel) {
    List<ListenableFuture<String>> downloadFutures = new ArrayList<>();
    // Masks are queued before frames, so mask names come first in the returned list.
    downloadFutures.addAll(downloadAssetList(AssetType.MASK, manifestModel.masks));
    downloadFutures.addAll(downloadAssetList(AssetType.FRAME, manifestModel.frames));
    // Each element of the combined future is the name of one downloaded asset, or null for an
    // asset whose download failed. If every asset is already cached, the list is empty and the
    // future completes at once.
    return Futures.successfulAsList(downloadFutures);
  }

  /**
   * Downloads a list of assets.
   *
   * @param assetType The asset type.
   * @param assets The assets to download.
   * @return a list of asset futures.
   */
  private List<ListenableFuture<String>> downloadAssetList(AssetType assetType, List<Asset> assets) {
    List<ListenableFuture<String>> downloadFutures = new ArrayList<>();
    // The cache listing is read once, before any download starts. A name that appears twice in the
    // list is therefore downloaded twice.
    Set<String> allCachedFiles = AssetDownloadHelpers.listCachedFiles(assetType);

    for (Asset asset : assets) {
      // Cached files are matched by asset name, which is the same name used for the asset's
      // directory in postProcessAsset.
      if (!allCachedFiles.contains(asset.name)) {
        downloadFutures.add(downloadAsset(asset, assetType));
      }
    }

    return downloadFutures;
  }

  /**
   * Logs a start event, resolves the asset to temporary files, then extracts them on the
   * background executor. The returned future completes only after extraction is done.
   */
  private ListenableFuture<String> downloadAsset(final Asset asset, final AssetType assetType) {
    analyticsLogger.logEvent(
        FlashEvents.FLASH_ASSET_DOWNLOAD_TASK_STARTED,
        DownloadAnalyticsLogger.assetParams(asset));

    final ListenableFuture<TemporaryAssetResource> futureTempResource =
        assetRequestRunner.resolveAsset(asset);
    final SettableFuture<String> returnedFuture = SettableFuture.create();

    Futures.addCallback(
        futureTempResource,
        new FutureCallback<TemporaryAssetResource>() {
          @Override
          public final void onSuccess(TemporaryAssetResource result) {
            // Extraction runs before the future is set, so callers never see a name whose files
            // are not in place yet. If extraction throws, the exception is passed on to
            // returnedFuture.
            try {
              FlashAssetDownloader.postProcessAssetBridge(
                  FlashAssetDownloader.this, result, assetType);
            } catch (RuntimeException e) {
              returnedFuture.setException(e);
              return;
            }
            returnedFuture.set(result.getName());
          }

          @Override
          public final void onFailure(Throwable t) {
            Logger.error(TAG, "Failure when downloading asset.", t);
            analyticsLogger.logEvent(
                FlashEvents.FLASH_ASSET_DOWNLOAD_TASK_FAILED,
                DownloadAnalyticsLogger.exceptionParams(t));
            // A network failure is passed on unchanged to the caller's future.
            returnedFuture.setException(t);
          }
        },
        downloadExecutor);

    return returnedFuture;
  }

  public static final FlashAssetDownloader getInstance(Injector2 provider) {
    // Double check that the instance hasn't been initialized by now, and synchronize around it.
    if (sInstance == null) {
      synchronized (FlashAssetDownloader.class) {
        // The guard is entered inside the class lock, and the second null check is left to
        // ScopeGuard. A null guard means no instance is built on this call.
        ScopeGuard guard = ScopeGuard.enter(sInstance, provider);
        if (guard != null) {
          try {
            Injector injector = provider.getApplicationInjector();
            sInstance = new FlashAssetDownloader(injector);
          } finally {
            // The guard is exited even when construction throws, so the scope is never left
            // entered.
            guard.exit();
          }
        }
      }
    }

    return sInstance;
  }

  /**
   * Bridges access to postProcessAsset.
   */
  static void postProcessAssetBridge(
      FlashAssetDownloader downloader,
      TemporaryAssetResource tempResource,
      AssetType assetType) {
    downloader.postProcessAsset(tempResource, assetType);
  }

  /**
   * Post processes the downloaded asset into the assets directory.
   *
   * @param result result containing temporary location of assets.
   * @param assetType The asset type.
   */
  private void postProcessAsset(
      TemporaryAssetResource result,
      AssetType assetType) {
    File assetRootDir = AssetDownloadHelpers.getAssetsDir(assetType);
    // A directory that already exists is accepted. Failing to create it throws before any
    // extraction, and in that case the temporary files are not deleted.
    if (!assetRootDir.exists() && !assetRootDir.mkdirs()) {
      throw new RuntimeException("Failed to create directory for asset: " + result.getName());
    }

    String targetDirPath = FileStorage.resolvePath(assetRootDir, result.getName());
    try {
      // The archive is extracted into a directory named after the asset inside the type's assets
      // directory.
      FileExtractor.extract(result.getCompressedResourcePath(), targetDirPath);
      if (result.getThumbnailPath() != null) {
        // A thumbnail, when present, is copied as preview.png inside the extracted directory.
        String thumbnailDirPath = FileStorage.joinPath(targetDirPath, "preview.png");
        FileStorage.copyFilePath(result.getThumbnailPath(), thumbnailDirPath);
      }
    } catch (IOException e) {
      // An I/O failure is logged and reported, the partly extracted directory is removed so the
      // asset does not count as cached, and the download fails.
      Logger.error(TAG, "Failed to post process assets: %s", result.getName(), e);
      analyticsLogger.logEvent(
          FlashEvents.FLASH_ASSET_DOWNLOAD_TASK_CLEANUP_FAILED,
          DownloadAnalyticsLogger.exceptionParams(e));
      FileStorage.deleteRecursively(new File(targetDirPath));
      throw new RuntimeException(e);
    } finally {
      // Temporary files are deleted whether or not extraction worked. A failed delete is only
      // reported.
      boolean ok = deleteResourceFiles(result);
      if (!ok) {
        analyticsLogger.logEvent(
            FlashEvents.FLASH_ASSET_DOWNLOAD_TASK_CLEANUP_FAILED,
            ImmutableMap.of("name", result.getName()));
      }
    }
  }

  /**
   * Deletes all files associated with temporary asset download resource.
   *
   * @return true if all files were deleted, false otherwise.
   */
  private static boolean deleteResourceFiles(TemporaryAssetResource tempResource) {
    // The thumbnail is only deleted when the archive delete succeeded, because of the
    // short-circuit below. A failed archive delete leaves the thumbnail on disk.
    boolean success = new File(tempResource.getCompressedResourcePath()).delete();
    if (tempResource.getThumbnailPath() != null) {
      File thumbnailPath = new File(tempResource.getThumbnailPath());
      success = success && thumbnailPath.delete();
    }
    return success;
  }
}
