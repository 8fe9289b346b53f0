/*
 * Dependency module for the scheduler package: configure registers its bindings, and its static
 * getters are how the package's providers, create factories and members injector obtain
 * collaborators. Every getter checks BindingFlags.enabled on each call. When it is set, the getter
 * looks the object up by a BindingKeys constant and casts it; otherwise it asks the injector for
 * the class. Both paths receive the same injector, so a provider or injector passes itself.
 */
package com.facebook.flash.service.scheduler;

import com.facebook.flash.analytics.UploadTask;
import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.data.cache.MediaStore2;
import com.facebook.flash.app.mobileconfig.MobileConfigUpdater;
import com.facebook.flash.app.network.download.AssetDownloadCoordinator;
import com.facebook.flash.app.network.download.MediaDownloadDuplicateDetector;
import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.service.network.AssetsDownloader;
import com.facebook.flash.service.network.NetworkStatisticsUploadScheduledTask;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

/**
 * Module of the scheduler package. Each getter resolves its dependency through
 * the static binding table when that is enabled, otherwise through the injector.
 */
public class SchedulerModule extends ModuleBase {
  @Override
  protected void configure() {
    // Delegates to SchedulerBindings so the required modules and this package's providers are
    // registered whenever the module is configured.
    SchedulerBindings.registerBindings(getBinder());
  }

  /**
   * Feeds UpdateCheckJob, both from its create factory and from UpdateCheckJobProvider.
   */
  public static final FlashUpdateManager getUpdateChecker(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (FlashUpdateManager) BindingLookup.get(BindingKeys.UPDATE_MANAGER, injector);
    } else {
      return injector.getInstance(FlashUpdateManager.class);
    }
  }

  /**
   * Used by OmnistoreCleanupJob and its provider to get the client that the job refreshes.
   */
  public static final MessagingClient getOmnistoreStore(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (MessagingClient) BindingLookup.get(BindingKeys.MESSAGING_CLIENT, injector);
    } else {
      return injector.getInstance(MessagingClient.class);
    }
  }

  /**
   * Supplies the EmojiRepository through which DataCleanupJob fetches emojis.
   */
  public static final EmojiRepository getDataStore(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (EmojiRepository) BindingLookup.get(BindingKeys.EMOJI_REPOSITORY, injector);
    } else {
      return injector.getInstance(EmojiRepository.class);
    }
  }

  /**
   * Resolves the whole job rather than its parts; ScheduledJobs puts the result last in its run
   * array.
   */
  public static final DuplicateDownloadCleanupJob getDuplicateCleanupJob(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (DuplicateDownloadCleanupJob) BindingLookup.get(
          BindingKeys.DUPLICATE_DOWNLOAD_CLEANUP_JOB, injector);
    } else {
      return injector.getInstance(DuplicateDownloadCleanupJob.class);
    }
  }

  /**
   * Returns the job that ScheduledJobs places fifth in its run array.
   */
  public static final UpdateCheckJob getUpdateCheckJob(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (UpdateCheckJob) BindingLookup.get(BindingKeys.UPDATE_CHECK_JOB, injector);
    } else {
      return injector.getInstance(UpdateCheckJob.class);
    }
  }

  /**
   * This job comes fourth in ScheduledJobs' run order.
   */
  public static final OmnistoreCleanupJob getOmnistoreCleanupJob(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (OmnistoreCleanupJob) BindingLookup.get(BindingKeys.OMNISTORE_CLEANUP_JOB, injector);
    } else {
      return injector.getInstance(OmnistoreCleanupJob.class);
    }
  }

  /**
   * DataCleanupJob runs sixth, just before the duplicate download cleanup.
   */
  public static final DataCleanupJob getDataCleanupJob(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (DataCleanupJob) BindingLookup.get(BindingKeys.DATA_CLEANUP_JOB, injector);
    } else {
      return injector.getInstance(DataCleanupJob.class);
    }
  }

  /**
   * ScheduledJobs passes the result as the third run-array entry, after the assets download job.
   */
  public static final NetworkStatisticsUploadScheduledTask getStatisticsUploadTask(
      Injector2 injector) {
    if (BindingFlags.enabled) {
      return (NetworkStatisticsUploadScheduledTask) BindingLookup.get(
          BindingKeys.NETWORK_STATISTICS_UPLOAD_TASK, injector);
    } else {
      return injector.getInstance(NetworkStatisticsUploadScheduledTask.class);
    }
  }

  /**
   * Returns the UploadTask that ScheduledJobs places first, so it runs before every other daily
   * job.
   */
  public static final UploadTask getAnalyticsWriter(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (UploadTask) BindingLookup.get(BindingKeys.UPLOAD_TASK, injector);
    } else {
      return injector.getInstance(UploadTask.class);
    }
  }

  /**
   * Second in run order; the job's own shouldRun still decides each time whether it runs.
   */
  public static final AssetsDownloadJob getAssetsDownloadJob(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (AssetsDownloadJob) BindingLookup.get(BindingKeys.ASSETS_DOWNLOAD_JOB, injector);
    } else {
      return injector.getInstance(AssetsDownloadJob.class);
    }
  }

  /**
   * MobileConfigSchedulerInjector uses this to fill the service's updater field.
   */
  public static final MobileConfigUpdater getMobileConfigFetcher(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (MobileConfigUpdater) BindingLookup.get(BindingKeys.MOBILE_CONFIG_UPDATER, injector);
    } else {
      return injector.getInstance(MobileConfigUpdater.class);
    }
  }

  /**
   * DuplicateDownloadCleanupJob resolves this once in its constructor and then passes it the
   * store's entries on each run.
   */
  public static final MediaDownloadDuplicateDetector getDuplicateDetector(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (MediaDownloadDuplicateDetector) BindingLookup.get(
          BindingKeys.MEDIA_DOWNLOAD_DUPLICATE_DETECTOR, injector);
    } else {
      return injector.getInstance(MediaDownloadDuplicateDetector.class);
    }
  }

  public static final MediaStore2 getMediaStore(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (MediaStore2) BindingLookup.get(BindingKeys.MEDIA_STORE, injector);
    } else {
      return injector.getInstance(MediaStore2.class);
    }
  }

  /**
   * AssetsDownloadJob calls refresh(false) on this coordinator when the AssetDownloader from
   * getUserSettings reports enabled.
   */
  public static final AssetDownloadCoordinator getAssetDownloadCoordinator(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (AssetDownloadCoordinator) BindingLookup.get(
          BindingKeys.ASSET_DOWNLOAD_COORDINATOR, injector);
    } else {
      return injector.getInstance(AssetDownloadCoordinator.class);
    }
  }

  /**
   * Returns the AssetDownloader type, which is distinct from the AssetsDownloader returned by
   * getAssetsDownloader; its isEnabled chooses the download path.
   */
  public static final AssetDownloader getUserSettings(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (AssetDownloader) BindingLookup.get(BindingKeys.ASSET_DOWNLOADER, injector);
    } else {
      return injector.getInstance(AssetDownloader.class);
    }
  }

  /**
   * Gives AssetsDownloadJob a second connectivity check, made after the scheduler's network state
   * has passed.
   */
  public static final ConnectivityMonitor getConnectivityMonitor(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector);
    } else {
      return injector.getInstance(ConnectivityMonitor.class);
    }
  }

  /**
   * AssetsDownloadJob downloads through this when the setting is off, and reads its last success
   * time to decide whether a day has passed.
   */
  public static final AssetsDownloader getAssetsDownloader(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (AssetsDownloader) BindingLookup.get(BindingKeys.ASSETS_DOWNLOADER, injector);
    } else {
      return injector.getInstance(AssetsDownloader.class);
    }
  }
}
