/*
 * Makes lazies over providers. Each ProviderLazy asks its provider once, inside the injector's
 * scope when that injector is an InboxListener, then keeps the result.
 */
package com.facebook.inject;

import javax.inject.Provider;

/**
 * Lazies over providers.
 */
public final class LazyProviders {
  private LazyProviders() {
  }

  /**
   * The first get() asks the provider, inside the scope of the injector when it has one.
   */
  public static <T> Lazy<T> of(Provider<T> provider, Injector2 injector) {
    return new ProviderLazy<T>(provider, injector);
  }

  private static final class ProviderLazy<T> implements Lazy<T> {
    private Provider<T> provider;
    private Injector2 injector;
    private T value;

    ProviderLazy(Provider<T> provider, Injector2 injector) {
      this.provider = provider;
      this.injector = injector;
    }

    @Override
    public synchronized T get() {
      if (provider != null) {
        if (injector instanceof InboxListener) {
          InboxListener scope = (InboxListener) injector;
          // The token from enter is handed back to exit in finally, so the scope is left even when
          // the provider throws.
          Object token = scope.enter();
          try {
            value = provider.get();
          } finally {
            scope.exit(token);
          }
        } else {
          value = provider.get();
        }
        // Clearing provider marks the value as resolved, so a null result is not asked for again.
        // If provider.get threw, these lines are skipped and the next get() retries.
        provider = null;
        injector = null;
      }
      return value;
    }
  }
}
