package com.facebook.flash.service.scheduler;

import com.facebook.inject.AutoProvider;

/**
 * Provides a new {@link DuplicateDownloadCleanupJob} built from this provider's injector.
 */
public final class DuplicateDownloadCleanupJobProvider extends AutoProvider {

  @Override
  public final Object get() {
    return create();
  }

  private DuplicateDownloadCleanupJob create() {
    // Passes this provider as the injector for the constructor's lookups.
    return new DuplicateDownloadCleanupJob(this);
  }
}
