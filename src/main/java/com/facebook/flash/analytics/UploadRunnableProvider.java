/*
 * get returns a fresh runnable on every call, with the provider itself serving as the injector.
 */
package com.facebook.flash.analytics;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new UploadRunnable over this injector's analytics logger.
 */
public final class UploadRunnableProvider extends AutoProvider {

  @Override
  public final Object get() {
    return new UploadRunnable(FlashAnalyticsModule.getLogger(this));
  }
}
