package com.facebook.flash.analytics;

import com.facebook.flash.service.scheduler.job.ScheduledJob;
import com.facebook.inject.Injector2;

/**
 * A scheduled job that runs its UploadRunnable on every execution. shouldRun never refuses.
 */
public class UploadTask implements ScheduledJob {

  private final UploadRunnable task;

  public UploadTask(UploadRunnable task) {
    this.task = task;
  }

  @Override
  public final boolean shouldRun(int networkState) {
    return true;
  }

  @Override
  public final void run() {
    task.run();
  }

  /**
   * Builds the runnable from the injector passed in.
   */
  public static final UploadTask create(Injector2 provider) {
    return new UploadTask(FlashAnalyticsModule.getFlashSettings(provider));
  }
}
