/*
 * Runs the manifest-and-assets refresh on a background executor. download queues the work, and on
 * that thread the schedule check runs first. fetchManifest then makes a blocking server call,
 * downloads what the manifest lists, saves it, stamps the success time and refreshes the mask
 * manager. Only an IOException in the try block stops before the stamp, so the last success time
 * moves forward after both a filled and an empty manifest.
 */
package com.facebook.flash.service.network;

import android.content.SharedPreferences;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.model.mask.MaskManager;
import com.facebook.flash.app.network.download.FlashAssetDownloader;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.app.model.metadata.AssetManifest;
import com.facebook.flash.app.model.metadata.AssetManifestModel;
import com.facebook.flash.app.settings.internal.config.ConfigSettings;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.flash.common.RequestParams;
import com.facebook.inject.Injector2;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.io.IOException;

import javax.inject.Singleton;

/**
 * The older asset download path (the one used while AssetDownloader's flag is off): fetches the
 * asset manifest from the server, downloads the masks and frames it lists (FlashAssetDownloader),
 * stores it as the server's manifest (AssetManifest) and reloads the masks from it. The time of
 * the last successful run is kept in the preferences.
 */
@Singleton
public class AssetsDownloader {
  private static final String TAG = AssetsDownloader.class.getSimpleName();
  /**
   * Stored under the app's base preference prefix and read back by getLastSuccessTime.
   */
  private static final PrefKey LAST_SUCCESS_KEY =
      PrefKeys.BASE.extend("assets_downloader_last_success");

  private final NetworkExecutor networkExecutor;
  /**
   * Decides, through shouldRunNow, whether a run that is not forced goes ahead.
   */
  private final AssetDownloader schedule;
  private final MaskManager maskManager;
  /**
   * download submits here, and fetchManifest then blocks this thread on the network call and the
   * asset downloads.
   */
  private final ListeningExecutorService executor;
  private final SharedPreferences preferences;
  private final FlashAnalyticsLogger analytics;
  private final FlashAssetDownloader assetDownloader;

  public AssetsDownloader(NetworkExecutor networkExecutor, AssetDownloader schedule,
      MaskManager maskManager, ListeningExecutorService executor, SharedPreferences preferences,
      FlashAnalyticsLogger analytics, FlashAssetDownloader assetDownloader) {
    this.networkExecutor = networkExecutor;
    this.schedule = schedule;
    this.maskManager = maskManager;
    this.executor = executor;
    this.preferences = preferences;
    this.analytics = analytics;
    this.assetDownloader = assetDownloader;
  }

  public static final AssetsDownloader create(Injector2 injector) {
    return new AssetsDownloader(
        FlashServiceNetworkModule.provideNetworkExecutor(injector),
        FlashServiceNetworkModule.provideAssetDownloader(injector),
        FlashServiceNetworkModule.provideMaskManager(injector),
        FlashServiceNetworkModule.provideListeningExecutorService(injector),
        FlashServiceNetworkModule.provideSharedPreferences(injector),
        FlashServiceNetworkModule.provideFlashAnalyticsLogger(injector),
        FlashDownloaderModule.provideFlashAssetDownloader(injector));
  }

  /** When the last download finished, in milliseconds since the epoch; 0 before the first. */
  public final long getLastSuccessTime() {
    return preferences.getLong(LAST_SUCCESS_KEY.getKey(), 0);
  }

  /**
   * Downloads on the background executor. Unless forced, a run closer to the previous one than
   * the configured interval does nothing.
   */
  public final void download(final boolean force) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // The schedule is checked on the executor thread when the task runs, not when download is
        // called; force skips the check.
        if (force || schedule.shouldRunNow()) {
          fetchManifest();
        }
      }
    });
  }

  /**
   * Same as download.
   */
  public final void downloadAssets(boolean force) {
    download(force);
  }

  private void fetchManifest() {
    analytics.logEvent(FlashEvents.FLASH_ASSET_DOWNLOADER_START, null);
    ImmutableMap.Builder<String, String> params = ImmutableMap.builder();
    // Sent as the version parameter, along with one capabilities entry per key of the current
    // config settings.
    params.put("version", Integer.toString(15));
    RequestParams.putValues("capabilities", ConfigSettings.getSettings().keySet(), params);
    params.put("method", "post");
    try {
      // Blocks this worker until the server replies with the manifest text.
      String serialized = networkExecutor.fetchSync("flash_asset", params.build(), null);
      AssetManifestModel model = AssetManifestModel.create(serialized);
      // A manifest with no masks, frames or stickers drops the stored server manifest instead of
      // saving an empty one.
      if (model.masks.isEmpty() && model.frames.isEmpty() && model.stickers.isEmpty()) {
        AssetManifest.clearServerCache();
        analytics.logEvent(FlashEvents.FLASH_ASSET_DOWNLOADER_DISABLED, null);
      } else {
        // Its assets are in place before the manifest that lists them; failed ones are left out.
        Futures.getUnchecked(assetDownloader.downloadManifest(model));
        AssetManifest.setManifest(model, serialized);
        analytics.logEvent(FlashEvents.FLASH_ASSET_DOWNLOADER_SUCCESS, ImmutableMap.of(
            "masks", Integer.toString(model.masks.size()),
            "frames", Integer.toString(model.frames.size()),
            "stickers", Integer.toString(model.stickers.size())));
      }
      // Runs after both branches above; apply writes the preference asynchronously.
      preferences.edit().putLong(LAST_SUCCESS_KEY.getKey(), System.currentTimeMillis()).apply();
      // Reloads masks from whichever manifest is now current, including after the server copy was
      // cleared.
      maskManager.refresh();
    } catch (IOException e) {
      // On failure the success time stays as it was, masks are not refreshed and nothing is
      // retried here.
      Logger.warn(TAG, "Asset manifest not fetched", e);
    }
  }
}
