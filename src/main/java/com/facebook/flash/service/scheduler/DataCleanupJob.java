/*
 * Scheduled job that asks the injected EmojiRepository to fetch emojis whenever the scheduler
 * reports any network state other than NO_NETWORK; the repository is fixed at construction.
 */
package com.facebook.flash.service.scheduler;

import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.common.JobFlags;
import com.facebook.flash.service.scheduler.job.ScheduledJob;
import com.facebook.inject.Injector2;

/**
 * Runs the data store's periodic work whenever a network is available.
 */
public class DataCleanupJob implements ScheduledJob {
  private final EmojiRepository dataStore;

  public DataCleanupJob(EmojiRepository dataStore) {
    this.dataStore = dataStore;
  }

  public static final DataCleanupJob create(
      Injector2 injector) {
    return new DataCleanupJob(
      SchedulerModule.getDataStore(injector)
    );
  }

  @Override
  public final boolean shouldRun(int networkState) {
    // Only the no-network flag blocks a run; every other state lets the job proceed, whatever kind
    // of connection it names.
    return networkState != JobFlags.NO_NETWORK;
  }

  @Override
  public final void run() {
    dataStore.fetchEmojis();
  }
}
