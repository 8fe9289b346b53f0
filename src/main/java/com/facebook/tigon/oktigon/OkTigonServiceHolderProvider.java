/*
 * Provider that builds the holder, passing itself to create as the injector.
 */
package com.facebook.tigon.oktigon;

import com.facebook.inject.AutoProvider;

public final class OkTigonServiceHolderProvider extends AutoProvider {
  @Override
  public final Object get() {
    return OkTigonServiceHolder.create(this);
  }
}
