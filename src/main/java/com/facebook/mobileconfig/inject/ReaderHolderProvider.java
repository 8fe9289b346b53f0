/*
 * Injection provider whose get builds a new ReaderHolder on each call, wrapping the provider
 * returned by MobileConfigModule.getManagerProvider.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.inject.AutoProvider;

public final class ReaderHolderProvider extends AutoProvider {
  @Override
  public final Object get() {
    return this.createHolder();
  }

  private ReaderHolder createHolder() {
    return new ReaderHolder(MobileConfigModule.getManagerProvider(this));
  }
}
