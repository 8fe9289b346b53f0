/*
 * Raw-typed provider whose get builds a new JsonInjectable; JsonBindings scopes the binding
 * Singleton.
 */
package com.facebook.common.json;

import com.facebook.inject.AutoProvider;

public final class JsonInjectableProvider extends AutoProvider {

  private static JsonInjectable createInjectable() {
    return new JsonInjectable();
  }

  @Override
  public final JsonInjectable get() {
    return createInjectable();
  }
}
