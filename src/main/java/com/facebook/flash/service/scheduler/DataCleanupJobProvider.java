package com.facebook.flash.service.scheduler;

import com.facebook.inject.AutoProvider;

/**
 * Provides a new {@link DataCleanupJob} built from this provider's injector.
 */
public final class DataCleanupJobProvider extends AutoProvider {

  @Override
  public final Object get() {
    // Each call returns a new job bound to the current data store.
    return create();
  }

  private DataCleanupJob create() {
    // Uses this provider as the injector for the store lookup.
    return new DataCleanupJob(
      SchedulerModule.getDataStore(this)
    );
  }
}
