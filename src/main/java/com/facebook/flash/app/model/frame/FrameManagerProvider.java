/*
 * Injection provider that builds a new FrameManager, taking both executors from ModelModule
 * through this provider.
 */
package com.facebook.flash.app.model.frame;

import com.facebook.inject.AutoProvider;
import com.facebook.flash.app.model.ModelModule;

public final class FrameManagerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createFrameManager();
  }

  private FrameManager createFrameManager() {
    return new FrameManager(
        ModelModule.provideTaggedExecutor(this),
        ModelModule.provideExecutor(this));
  }
}
