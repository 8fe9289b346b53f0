/*
 * Fills a FlashAnalyticsUploader's dependencies by passing it to
 * FlashAnalyticsUploader.injectMembers, along with a media uploader and flash state fetched
 * through this injector.
 */
package com.facebook.flash.analytics;

import com.facebook.inject.MembersInjector;

public final class FlashAnalyticsUploaderBinding extends MembersInjector {

  @Override
  public final void injectMembers(Object instance) {
    // Throws ClassCastException for any other type.
    FlashAnalyticsUploader uploader = (FlashAnalyticsUploader) instance;
    injectUploader(uploader);
  }

  private void injectUploader(FlashAnalyticsUploader uploader) {
    FlashAnalyticsUploader.injectMembers(
        uploader,
        FlashAnalyticsModule.getMediaUploader(this),
        FlashAnalyticsModule.getFlashState(this));
  }

  @Override
  public final boolean equals(Object other) {
    // The class holds no state, so every instance equals every other.
    return (other instanceof FlashAnalyticsUploaderBinding);
  }
}
