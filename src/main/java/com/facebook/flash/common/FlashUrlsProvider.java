/*
 * Each get() returns a new FlashUrls, since its binding has no scope.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new FlashUrls on each get().
 */
public final class FlashUrlsProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new FlashUrls();
  }
}
