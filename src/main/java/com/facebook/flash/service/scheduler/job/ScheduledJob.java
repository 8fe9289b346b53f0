package com.facebook.flash.service.scheduler.job;

/**
 * A job that FlashScheduler runs on each of its periodic runs.
 */
public interface ScheduledJob {
  /**
   * @param networkState the device's network state, as NetworkUtils.getNetworkState gives it
   * @return whether the job runs this time
   */
  boolean shouldRun(int networkState);

  /** Does the job's work, on the scheduler's worker thread. */
  void run();
}
