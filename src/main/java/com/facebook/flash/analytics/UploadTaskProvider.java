/*
 * Builds an UploadTask around the runnable returned by FlashAnalyticsModule.getFlashSettings each
 * time get is called.
 */
package com.facebook.flash.analytics;

import com.facebook.inject.AutoProvider;

public final class UploadTaskProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createUploadTask();
  }

  private UploadTask createUploadTask() {
    return new UploadTask(FlashAnalyticsModule.getFlashSettings(this));
  }
}
