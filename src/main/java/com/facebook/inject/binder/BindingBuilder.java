/*
 * Each call writes straight into the InboxAdapterFactory it wraps, so nothing is buffered and the
 * binding is complete once the chain ends. Every target form ends in toProvider: a class becomes a
 * LinkedProvider over that class's key, and an instance becomes an InstanceProvider. The scope
 * setters end the chain by storing the scope annotation on the factory. A later setter call passes
 * a new value to the factory again, so calling a target method twice hands it two providers in
 * turn.
 */
package com.facebook.inject.binder;

import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InboxAdapterFactory;
import com.facebook.inject.Key;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

/**
 * Fills in the binding record a module's bind call created.
 */
public final class BindingBuilder<T> implements AnnotatedBindingBuilder<T> {
  private final InboxAdapterFactory<T> factory;

  public BindingBuilder(InboxAdapterFactory<T> factory) {
    this.factory = factory;
  }

  @Override
  public LinkedBindingBuilder<T> annotatedWith(Class<? extends Annotation> qualifier) {
    // Keeps the type already on the key and adds the qualifier, so
    // bind(Foo.class).annotatedWith(Q.class) leaves the factory keyed on Foo with Q.
    factory.setKey(Key.get(factory.getKey().getType(), qualifier));
    return this;
  }

  @Override
  public LinkedBindingBuilder<T> toProvider(Provider<? extends T> provider) {
    factory.setProvider(provider);
    return this;
  }

  @Override
  public LinkedBindingBuilder<T> to(Provider<? extends T> provider) {
    return toProvider(provider);
  }

  @Override
  public LinkedBindingBuilder<T> withProvider(Provider<? extends T> provider) {
    return toProvider(provider);
  }

  @Override
  public LinkedBindingBuilder<T> to(Class<? extends T> target) {
    // Only the target key is stored here; nothing about the target is looked up until get.
    return toProvider(new LinkedProvider<T>(Key.get(target)));
  }

  @Override
  public LinkedBindingBuilder<T> to(Class<? extends T> target, Class<? extends Annotation> qualifier) {
    return toProvider(new LinkedProvider<T>(Key.get(target, qualifier)));
  }

  @Override
  public LinkedBindingBuilder<T> toKey(Class<? extends T> target, Class<? extends Annotation> qualifier) {
    return to(target, qualifier);
  }

  @Override
  public LinkedBindingBuilder<T> toInstance(T instance) {
    return toProvider(new InstanceProvider<T>(instance));
  }

  @Override
  public void inScope(Class<? extends Annotation> scopeAnnotation) {
    factory.setScope(scopeAnnotation);
  }

  @Override
  public void in(Class<? extends Annotation> scopeAnnotation) {
    inScope(scopeAnnotation);
  }

  @Override
  public void scopedIn(Class<? extends Annotation> scopeAnnotation) {
    inScope(scopeAnnotation);
  }

  /**
   * Answers with the value bound to another key.
   */
  private static final class LinkedProvider<T> extends AbstractProvider<T> {
    private final Key<? extends T> target;

    LinkedProvider(Key<? extends T> target) {
      this.target = target;
    }

    @Override
    public T get() {
      // No caching here: every get asks for the target key again.
      return getInstance(target);
    }
  }

  private static final class InstanceProvider<T> implements Provider<T> {
    private final T instance;

    InstanceProvider(T instance) {
      this.instance = instance;
    }

    @Override
    public T get() {
      // Returns the same object on every get, null included.
      return instance;
    }
  }
}
