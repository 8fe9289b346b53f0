/*
 * Base for factories whose injector lookups go through a delegate.
 */
package com.facebook.inject;

/**
 * A factory that builds objects from its injector's bindings plus arguments given by the caller.
 */
public abstract class AssistedProvider<T> extends DelegatingInjector {

  /**
   * With no injector, lookups fail until setInjector supplies one.
   */
  protected AssistedProvider() {
  }

  /**
   * A factory made inside a context's scope (a screen's injection) keeps answering in that scope,
   * so what it builds later gets the screen's context.
   */
  protected AssistedProvider(Injector2 injector) {
    super(injector.getScopeAwareInjector());
  }
}
