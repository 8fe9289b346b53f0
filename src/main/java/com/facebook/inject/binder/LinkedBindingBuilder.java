/*
 * The target-and-scope step of a binding chain: target methods return the builder so a scope can
 * follow, while scope methods return void and end the chain.
 */
package com.facebook.inject.binder;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

/**
 * Gives a binding its target and scope.
 */
public interface LinkedBindingBuilder<T> {
  LinkedBindingBuilder<T> toProvider(Provider<? extends T> provider);

  LinkedBindingBuilder<T> to(Provider<? extends T> provider);

  /**
   * The value is the one bound to the other class.
   */
  LinkedBindingBuilder<T> to(Class<? extends T> target);

  /**
   * Like to(Class), but the target key carries the qualifier, so the value comes from the binding
   * of that class with that annotation.
   */
  LinkedBindingBuilder<T> to(Class<? extends T> target, Class<? extends Annotation> qualifier);

  LinkedBindingBuilder<T> toKey(Class<? extends T> target, Class<? extends Annotation> qualifier);

  LinkedBindingBuilder<T> toInstance(T instance);

  LinkedBindingBuilder<T> withProvider(Provider<? extends T> provider);

  /**
   * Keeps the value as long as the scope bound to the annotation does.
   */
  void inScope(Class<? extends Annotation> scopeAnnotation);

  void in(Class<? extends Annotation> scopeAnnotation);

  void scopedIn(Class<? extends Annotation> scopeAnnotation);
}
