/*
 * A javax.inject Provider that is also an injector and resolves lookups through a delegate.
 */
package com.facebook.inject;

import javax.inject.Provider;

/**
 * A provider that builds its value from what its injector provides.
 */
public abstract class AbstractProvider<T> extends DelegatingInjector implements Provider<T> {

  /**
   * Leaves the delegate unset until setInjector is called.
   */
  protected AbstractProvider() {
  }

  protected AbstractProvider(Injector2 injector) {
    super(injector);
  }

  @Override
  public abstract T get();
}
