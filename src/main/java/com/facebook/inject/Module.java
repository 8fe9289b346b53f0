/*
 * Contract for modules: InjectorImpl calls configure once per installed module, each time with a
 * fresh binder.
 */
package com.facebook.inject;

/**
 * A set of bindings, declared into the binder it is configured with.
 */
public interface Module {
  void configure(ModuleBinder binder);
}
