/*
 * Builds a new ModelCache backed by the DataModule data store on each get call.
 */
package com.facebook.flash.app.data;

import com.facebook.inject.AutoProvider;

public final class ModelCacheProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createModelCache();
  }

  private ModelCache createModelCache() {
    return new ModelCache(DataModule.provideDataStore(this));
  }
}
