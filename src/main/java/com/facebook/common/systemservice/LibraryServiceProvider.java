package com.facebook.common.systemservice;

import com.facebook.inject.AutoProvider;
import com.facebook.library.core.service.LibraryService;

/**
 * Each get() builds a new LibraryService, so no instance is shared here.
 */
public final class LibraryServiceProvider extends AutoProvider {
  @Override
  public final Object get() {
    return provide();
  }

  private static LibraryService provide() {
    return SystemServiceLocator.createLibraryService();
  }
}
