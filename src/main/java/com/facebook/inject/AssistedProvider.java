package com.facebook.inject;

/**
 * A factory that builds objects from its injector's bindings plus arguments given by the caller.
 */
public abstract class AssistedProvider<T> extends DelegatingInjector {

  protected AssistedProvider() {
  }

  protected AssistedProvider(Injector2 injector) {
    super(injector);
  }
}
