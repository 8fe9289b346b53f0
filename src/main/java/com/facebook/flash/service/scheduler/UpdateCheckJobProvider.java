package com.facebook.flash.service.scheduler;

import com.facebook.inject.AutoProvider;

/**
 * Provides a new {@link UpdateCheckJob} built from this provider's injector.
 */
public final class UpdateCheckJobProvider extends AutoProvider {

  @Override
  public final Object get() {
    // Each call returns a new job instance.
    return create();
  }

  private UpdateCheckJob create() {
    // Uses this provider as the injector for the manager lookup.
    return new UpdateCheckJob(
      SchedulerModule.getUpdateChecker(this)
    );
  }
}
