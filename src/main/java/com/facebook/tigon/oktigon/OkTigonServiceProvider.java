/*
 * Provider that builds OkTigonService through create, using itself as the injector.
 */
package com.facebook.tigon.oktigon;

import com.facebook.inject.AutoProvider;

public final class OkTigonServiceProvider extends AutoProvider {
  @Override
  public final Object get() {
    return OkTigonService.create(this);
  }
}
