/*
 * Builds a new AssetsDownloadJob on each get() call, resolving its four dependencies through
 * SchedulerModule with this provider acting as the injector.
 */
package com.facebook.flash.service.scheduler;

import com.facebook.inject.AutoProvider;

/**
 * Provides a new {@link AssetsDownloadJob} built from this provider's injector.
 */
public final class AssetsDownloadJobProvider extends AutoProvider {

  @Override
  public final Object get() {
    // This provider keeps no instance, so every get() builds a separate job.
    return create();
  }

  private AssetsDownloadJob create() {
    return new AssetsDownloadJob(
      SchedulerModule.getAssetsDownloader(this),
      SchedulerModule.getConnectivityMonitor(this),
      SchedulerModule.getUserSettings(this),
      SchedulerModule.getAssetDownloadCoordinator(this)
    );
  }
}
