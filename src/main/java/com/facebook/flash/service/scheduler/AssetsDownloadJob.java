package com.facebook.flash.service.scheduler;

import android.annotation.SuppressLint;
import android.app.AlarmManager;

import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.network.download.AssetDownloadCoordinator;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.JobFlags;
import com.facebook.flash.service.network.AssetsDownloader;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.flash.service.scheduler.job.ScheduledJob;
import com.facebook.inject.Injector2;

/**
 * Downloads assets while connected: always when the coordinator is enabled,
 * otherwise once the last successful download is more than a day old.
 */
@SuppressLint("BadMethodUse-java.lang.System.currentTimeMillis")
public class AssetsDownloadJob implements ScheduledJob {

  private static final String TAG = AssetsDownloadJob.class.getSimpleName();
  private final ConnectivityMonitor connectivity;
  private final AssetsDownloader downloader;
  private final AssetDownloader userSettings;
  private final AssetDownloadCoordinator coordinator;

  public static final AssetsDownloadJob create(
      Injector2 injector) {
    return new AssetsDownloadJob(
      SchedulerModule.getAssetsDownloader(injector),
      SchedulerModule.getConnectivityMonitor(injector),
      SchedulerModule.getUserSettings(injector),
      SchedulerModule.getAssetDownloadCoordinator(injector)
    );
  }

  public AssetsDownloadJob(AssetsDownloader downloader,
                           ConnectivityMonitor connectivity,
                           AssetDownloader userSettings,
                           AssetDownloadCoordinator coordinator) {
    this.downloader = downloader;
    this.connectivity = connectivity;
    this.userSettings = userSettings;
    this.coordinator = coordinator;
  }

  @Override
  public final boolean shouldRun(final int networkState) {
    // Both the reported network state and the connectivity monitor must indicate a connection.
    if (networkState == JobFlags.NO_NETWORK) {
      return false;
    }

    if (!connectivity.isConnected()) {
      return false;
    }

    // When the coordinator path is enabled, the job runs on every connected tick with no staleness
    // check.
    if (userSettings.isEnabled()) {
      return true;
    }

    // A negative difference means the clock moved back; download again.
    return ((System.currentTimeMillis() - downloader.getLastSuccessTime())
        > AlarmManager.INTERVAL_DAY
        || (System.currentTimeMillis() - downloader.getLastSuccessTime()) < 0);
  }

  /**
   * Runs the job once right away, on the calling thread, when it is due, as after a login; the
   * daily scheduler runs it after that.
   */
  public final void schedule() {
    if (shouldRun(NetworkState.getNetworkType())) {
      run();
    }
  }

  @Override
  public final void run() {
    // The same flag picks the branch in both shouldRun and run. If the flag changes between the
    // two calls, the path taken can differ from the one checked.
    boolean isEnabled = userSettings.isEnabled();
    Boolean.valueOf(isEnabled);
    if (isEnabled) {
      coordinator.refresh(false);
    } else {
      downloader.download(false);
    }
  }

}
