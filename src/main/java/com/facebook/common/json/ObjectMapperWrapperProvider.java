/*
 * Builds a new ObjectMapperWrapper on each get and passes this provider as the injector to
 * JsonModule.getObjectMapper; JsonBindings scopes the result Singleton.
 */
package com.facebook.common.json;

import com.facebook.inject.AutoProvider;

public final class ObjectMapperWrapperProvider extends AutoProvider<ObjectMapperWrapper> {

  private ObjectMapperWrapper createWrapper() {
    return new ObjectMapperWrapper(JsonModule.getObjectMapper(this));
  }

  @Override
  public final ObjectMapperWrapper get() {
    return createWrapper();
  }
}
