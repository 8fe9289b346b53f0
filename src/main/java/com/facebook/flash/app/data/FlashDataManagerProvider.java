/*
 * Builds a FlashDataManager, taking each constructor argument from a DataModule provider with this
 * provider as the injector; each get call constructs a new manager.
 */
package com.facebook.flash.app.data;

import com.facebook.inject.AutoProvider;

public final class FlashDataManagerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createFlashDataManager();
  }

  private FlashDataManager createFlashDataManager() {
    return new FlashDataManager(
        DataModule.provideChatStore(this),
        DataModule.provideTaskRunner(this),
        DataModule.provideMainExecutor(this),
        DataModule.provideBackgroundExecutor(this),
        DataModule.provideSessionCache(this),
        DataModule.provideOmnistoreBroadcaster(this),
        DataModule.provideAnalyticsStore(this));
  }
}
