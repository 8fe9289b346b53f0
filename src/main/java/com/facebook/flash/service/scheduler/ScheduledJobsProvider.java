/*
 * Builds a new ScheduledJobs on each get() call, resolving all seven jobs through SchedulerModule
 * with this provider as the injector.
 */
package com.facebook.flash.service.scheduler;

import com.facebook.inject.AutoProvider;

/**
 * Provides a new {@link ScheduledJobs} built from this provider's injector.
 */
public final class ScheduledJobsProvider extends AutoProvider {

  @Override
  public final Object get() {
    return create();
  }

  private ScheduledJobs create() {
    // Arguments follow the constructor's parameter order, not the run order stored in the array.
    return new ScheduledJobs(
      SchedulerModule.getAssetsDownloadJob(this),
      SchedulerModule.getAnalyticsWriter(this),
      SchedulerModule.getStatisticsUploadTask(this),
      SchedulerModule.getDataCleanupJob(this),
      SchedulerModule.getOmnistoreCleanupJob(this),
      SchedulerModule.getUpdateCheckJob(this),
      SchedulerModule.getDuplicateCleanupJob(this)
    );
  }
}
