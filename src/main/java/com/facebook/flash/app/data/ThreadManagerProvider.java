/*
 * Supplies a ThreadManager built from the same DataModule providers that ThreadManager.getInstance
 * uses, with this provider passed as the injector.
 */
package com.facebook.flash.app.data;

import com.facebook.inject.AutoProvider;

public final class ThreadManagerProvider extends AutoProvider {

  private ThreadManager createThreadManager() {
    return new ThreadManager(DataModule.provideTaskRunner(this),
                             DataModule.provideMessageStore(this),
                             DataModule.provideMessageRepository(this),
                             DataModule.provideEventLog(this),
                             DataModule.provideAnalyticsStore(this),
                             DataModule.provideOmnistoreBroadcaster(this),
                             DataModule.provideMobileConfig(this),
                             DataModule.provideSessionCache(this),
                             DataModule.provideMainExecutor(this),
                             DataModule.provideBackgroundExecutor(this));
  }

  @Override
  public final Object get() {
    // Each call constructs a fresh instance, since nothing is cached here, so it is separate from
    // getInstance's singleton.
    return createThreadManager();
  }
}
