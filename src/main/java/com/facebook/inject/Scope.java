/*
 * Contract for scopes: InjectorImpl wraps a binding's provider with scope() when the binding names
 * this scope's annotation.
 */
package com.facebook.inject;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

/**
 * Decides how long the value of a binding is kept: bindings placed in the scope's annotation get
 * their provider wrapped by the scope.
 */
public interface Scope {
  <T> Provider<T> scope(Provider<T> unscoped);

  Class<? extends Annotation> annotationType();
}
