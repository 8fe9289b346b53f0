/*
 * get() passes the provider itself as the injector to FlashModule.provideObjectMapper and returns
 * the mapper it builds.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Builds the app's ObjectMapper; FlashModuleBindings scopes it as a singleton.
 */
public final class ObjectMapperProvider extends AutoProvider {
  @Override
  public final Object get() {
    return FlashModule.provideObjectMapper(this);
  }
}
