/*
 * Builds a fresh MessagingClient from the store manager and background executor, which
 * OmnistoreModule resolves with this provider as the injector.
 */
package com.facebook.flash.omnistore.messaging;

import com.facebook.inject.AutoProvider;

public final class MessagingClientProvider extends AutoProvider
{
  @Override
  public final Object get() {
    return createClient();
  }

  private MessagingClient createClient() {
    return new MessagingClient(
        OmnistoreModule.provideOmnistore(this),
        OmnistoreModule.provideExecutorService(this));
  }
}
