package com.facebook.flash.analytics;

import com.facebook.inject.AutoProvider;

public final class MediaAnalyticsListenerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createListener();
  }

  private MediaAnalyticsListener createListener() {
    // Builds a new listener on every call; only getInstance shares one.
    return new MediaAnalyticsListener(this);
  }
}
