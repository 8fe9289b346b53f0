/*
 * Builds a new SmileFactory on each get from the ObjectMapper resolved with this provider as
 * injector; it does not use the field that JsonModule.getSmileFactory caches.
 */
package com.facebook.common.json;

import com.facebook.inject.AutoProvider;
import com.fasterxml.jackson.dataformat.smile.SmileFactory;

public final class SmileFactoryProvider extends AutoProvider<SmileFactory> {

  private SmileFactory createSmileFactory() {
    return JsonModule.createSmileFactory(JsonModule.getObjectMapper(this));
  }

  @Override
  public final SmileFactory get() {
    return createSmileFactory();
  }
}
