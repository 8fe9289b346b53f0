/*
 * An injection provider that builds a StoryRepository from the same seven DataModule dependencies
 * getInstance uses, resolving them through this provider. Each get returns a new repository with
 * an empty map and no listeners registered.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.inject.AutoProvider;

public final class StoryRepositoryProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createRepository();
  }

  /**
   * Creates a new repository on each call, separate from the getInstance singleton.
   */
  private StoryRepository createRepository() {
    return new StoryRepository(
        DataModule.getContactRepository(this),
        DataModule.getGroupCache(this),
        DataModule.getMediaStore(this),
        DataModule.getEventCache(this),
        DataModule.getModelCache(this),
        DataModule.getConnectivityMonitor(this),
        DataModule.getCustomEventFactory(this));
  }
}
