/*
 * Injection provider that delegates to FlashModule.provideSharedClient, passing itself as the
 * argument.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Builds the shared HTTP client; FlashModuleBindings scopes it as a singleton.
 */
public final class SharedClientProvider extends AutoProvider {
  @Override
  public final Object get() {
    return FlashModule.provideSharedClient(this);
  }
}
