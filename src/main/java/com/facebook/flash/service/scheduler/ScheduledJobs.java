/*
 * Gathers seven scheduled jobs into a fixed array and, through scheduleAll, hands that array to
 * FlashScheduler's daily alarm and makes sure the four-hourly MobileConfig scheduler is
 * registered. The array is built once per instance, and FlashScheduler runs the jobs in array
 * order.
 */
package com.facebook.flash.service.scheduler;

import android.content.Context;

import com.facebook.flash.analytics.UploadTask;
import com.facebook.flash.service.network.NetworkStatisticsUploadScheduledTask;
import com.facebook.flash.service.scheduler.job.ScheduledJob;
import com.facebook.inject.Injector2;

/**
 * The collection of all scheduled jobs; starts the daily job scheduler
 * and the MobileConfig scheduler.
 */
public class ScheduledJobs {

  private final ScheduledJob[] jobs;

  public static final ScheduledJobs create(
      Injector2 injector) {
    return new ScheduledJobs(
      SchedulerModule.getAssetsDownloadJob(injector),
      SchedulerModule.getAnalyticsWriter(injector),
      SchedulerModule.getStatisticsUploadTask(injector),
      SchedulerModule.getDataCleanupJob(injector),
      SchedulerModule.getOmnistoreCleanupJob(injector),
      SchedulerModule.getUpdateCheckJob(injector),
      SchedulerModule.getDuplicateCleanupJob(injector)
    );
  }

  public ScheduledJobs(AssetsDownloadJob assetsDownloadJob,
      UploadTask uploadTask,
      NetworkStatisticsUploadScheduledTask networkStatisticsUploadTask,
      DataCleanupJob dataCleanupJob,
      OmnistoreCleanupJob omnistoreCleanupJob,
      UpdateCheckJob updateCheckJob,
      DuplicateDownloadCleanupJob duplicateDownloadCleanupJob) {
    // Array order is run order, so the upload task runs first and the duplicate download cleanup
    // last, which differs from the constructor's parameter order.
    this.jobs = new ScheduledJob[] {
      uploadTask,
      assetsDownloadJob,
      networkStatisticsUploadTask,
      omnistoreCleanupJob,
      updateCheckJob,
      dataCleanupJob,
      duplicateDownloadCleanupJob
    };
  }

  public final void scheduleAll(Context context) {
    // The daily alarm is registered once; each call stores these jobs for its runs.
    FlashScheduler.schedule(context, jobs);
    // Independent of the daily alarm; it registers its own alarm only when none exists.
    FlashMobileConfigScheduler.ensureScheduled(context);
  }
}
