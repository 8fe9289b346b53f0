package com.facebook.flash.service.scheduler;

import com.facebook.inject.AutoProvider;

/**
 * Provides a new {@link OmnistoreCleanupJob} built from this provider's injector.
 */
public final class OmnistoreCleanupJobProvider extends AutoProvider {

  @Override
  public final Object get() {
    // Each call returns a new job instance.
    return create();
  }

  private OmnistoreCleanupJob create() {
    // Uses this provider as the injector for the client lookup.
    return new OmnistoreCleanupJob(
      SchedulerModule.getOmnistoreStore(this)
    );
  }
}
