/*
 * Provider used for bindings that name no target: each get() builds a fresh instance through the
 * no-argument constructor and, when it is InjectorAware, gives it the application injector.
 */
package com.facebook.inject;

/**
 * Builds a new instance of a class with its no-argument constructor, handing it this provider's
 * injector when it resolves through one.
 */
public final class InboxAdapterProvider<T> extends AbstractProvider<T> {
  private final Class<T> type;

  public InboxAdapterProvider(Class<T> type) {
    this.type = type;
  }

  @Override
  public T get() {
    T instance = construct(type);
    if (instance instanceof InjectorAware) {
      ((InjectorAware) instance).setInjector(getApplicationInjector());
    }
    return instance;
  }
}
