/*
 * Provider over a static binding id that calls BindingLookup afresh on every get(), keeping
 * nothing. Its two constructors differ only in argument order.
 */
package com.facebook.inject;

import com.facebook.staticdi.BindingLookup;

import javax.inject.Provider;

/**
 * Looks the binding with an id of BindingKeys up on each get().
 */
public final class ProviderBinding<T> implements Provider<T> {
  private final int key;
  private final Injector2 injector;

  public ProviderBinding(int key, Injector2 injector) {
    this.key = key;
    this.injector = injector;
  }

  public ProviderBinding(Injector2 injector, int key) {
    this(key, injector);
  }

  @Override
  @SuppressWarnings("unchecked")
  public T get() {
    return (T) BindingLookup.get(key, injector);
  }
}
