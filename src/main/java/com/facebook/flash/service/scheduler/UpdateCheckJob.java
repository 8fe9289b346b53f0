/*
 * Scheduled job that asks the injected FlashUpdateManager to check for updates on every scheduler
 * pass; the manager is fixed at construction and network state plays no part.
 */
package com.facebook.flash.service.scheduler;

import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.service.scheduler.job.ScheduledJob;
import com.facebook.inject.Injector2;

/**
 * Checks for app updates on every run.
 */
public class UpdateCheckJob implements ScheduledJob {

  private static final String TAG = UpdateCheckJob.class.getSimpleName();

  private final FlashUpdateManager updateChecker;

  public static final UpdateCheckJob create(
      Injector2 injector) {
    return new UpdateCheckJob(
      SchedulerModule.getUpdateChecker(injector)
    );
  }

  public UpdateCheckJob(FlashUpdateManager updateChecker) {
    this.updateChecker = updateChecker;
  }

  @Override
  public final boolean shouldRun(final int networkState) {
    // Returns true even when the scheduler reports no network.
    return true;
  }

  @Override
  public final void run() {
    updateChecker.checkForUpdates();
  }

}
