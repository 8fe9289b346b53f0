/*
 * Builds a fresh DeeplinkHandler on every get, passing this provider to DeeplinkModule as the
 * injector its dependencies come from.
 */
package com.facebook.flash.app.deeplink;

import com.facebook.inject.AutoProvider;

public final class DeeplinkHandlerProvider extends AutoProvider {
  @Override
  public Object get() {
    return createHandler();
  }

  private DeeplinkHandler createHandler() {
    return new DeeplinkHandler(
      DeeplinkModule.provideStore(this),
      DeeplinkModule.provideContext(this),
      DeeplinkModule.provideAnalytics(this)
    );
  }

}
