/*
 * Callback through which the injector hands itself to scopes, providers and instances it builds.
 */
package com.facebook.inject;

/**
 * Objects that resolve through an injector and receive it when their bindings are installed.
 */
public interface InjectorAware {
  void setInjector(Injector injector);
}
