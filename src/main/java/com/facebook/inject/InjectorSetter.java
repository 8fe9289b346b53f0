package com.facebook.inject;

/**
 * Factory objects that implement this interface receive the injector.
 */
public interface InjectorSetter<T> extends Factory<T> {
  /**
   * Receives the injector the factory resolves its dependencies through.
   */
  void setInjector(Injector2 injector);
}
