/*
 * Supplies a Placeholder by calling createLibraryService directly, which needs no Context and
 * constructs a new one per call.
 */
package com.facebook.common.systemservice;

import com.facebook.inject.AutoProvider;
import com.facebook.g.marker.Placeholder;

public final class LibraryServiceProvider extends AutoProvider {
  @Override
  public final Object get() {
    return provide();
  }

  private static Placeholder provide() {
    return SystemServiceLocator.createLibraryService();
  }
}
