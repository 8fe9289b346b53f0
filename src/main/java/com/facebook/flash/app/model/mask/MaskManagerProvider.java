/*
 * Injection provider that builds a new MaskManager, taking both executors from ModelModule; it
 * does not go through getInstance.
 */
package com.facebook.flash.app.model.mask;

import com.facebook.inject.AutoProvider;
import com.facebook.flash.app.model.ModelModule;

public final class MaskManagerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createManager();
  }

  private MaskManager createManager() {
    return new MaskManager(
        ModelModule.provideTaggedExecutor(this),
        ModelModule.provideExecutor(this));
  }
}
