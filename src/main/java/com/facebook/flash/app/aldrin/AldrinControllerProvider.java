/*
 * Builds a new AldrinController on every get call and caches nothing, passing the provider itself
 * as the Injector2 for AldrinModule's lookups.
 */
package com.facebook.flash.app.aldrin;

import com.facebook.inject.AbstractProvider;

public final class AldrinControllerProvider extends AbstractProvider {

  @Override
  public final Object get() {
    return createController();
  }

  private AldrinController createController() {
    return new AldrinController(
        AldrinModule.provideScheduledExecutor(this),
        AldrinModule.provideMobileConfig(this),
        AldrinModule.provideSessionManager(this));
  }

}
