/*
 * Provider behind the MediaViewerCache binding. Each get call returns a newly built cache.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.inject.AutoProvider;

public final class MediaViewerCacheProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createCache();
  }

  private static MediaViewerCache createCache() {
    return new MediaViewerCache();
  }
}
