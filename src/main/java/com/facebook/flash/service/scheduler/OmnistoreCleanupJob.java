/*
 * Scheduled job that calls refresh on the injected MessagingClient on every scheduler pass,
 * whatever the network state; the client is fixed at construction.
 */
package com.facebook.flash.service.scheduler;

import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.service.scheduler.job.ScheduledJob;
import com.facebook.inject.Injector2;

/**
 * Refreshes the Omnistore messaging client on every run.
 */
public class OmnistoreCleanupJob implements ScheduledJob {
  private final MessagingClient omnistoreStore;

  public OmnistoreCleanupJob(MessagingClient omnistoreStore) {
    this.omnistoreStore = omnistoreStore;
  }

  public static final OmnistoreCleanupJob create(
      Injector2 injector) {
    return new OmnistoreCleanupJob(
      SchedulerModule.getOmnistoreStore(injector)
    );
  }

  @Override
  public final boolean shouldRun(int networkState) {
    // Network state is ignored, so the job also runs when the scheduler reports no network.
    return true;
  }

  @Override
  public final void run() {
    omnistoreStore.refresh();
  }
}
