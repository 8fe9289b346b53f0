package com.facebook.inject;

import java.lang.annotation.Annotation;
import java.util.Set;

import javax.inject.Provider;

/**
 * What every injector, provider and members injector can be asked for. Generated providers and
 * members injectors pass themselves where one is wanted, so they answer through the injector they
 * were given.
 */
public interface Injector2 {
  <T> T getInstance(Class<T> type);

  <T> T getInstance(Class<T> type, Class<? extends Annotation> qualifier);

  <T> T getInstance(Key<T> key);

  <T> Lazy<T> getLazy(Class<T> type);

  <T> Lazy<T> getLazy(Class<T> type, Class<? extends Annotation> qualifier);

  <T> Lazy<T> getLazy(Key<T> key);

  <T> Provider<T> getProvider(Class<T> type);

  <T> Provider<T> getProvider(Class<T> type, Class<? extends Annotation> qualifier);

  <T> Provider<T> getProvider(Key<T> key);

  /**
   * Returns the elements added to the multibinding of the type.
   */
  <T> Set<T> getSet(Class<T> type);

  <T> Set<T> getSet(Class<T> type, Class<? extends Annotation> qualifier);

  /**
   * The injector that holds the application's bindings; singletons are built with it.
   */
  Injector getApplicationInjector();

  /**
   * The calling thread's stack of contexts and scoped injectors.
   */
  InjectorThreadStack getInjectorThreadStack();

  /**
   * The injector of the scope the calling thread is in.
   */
  ScopeAwareInjector getScopeAwareInjector();
}
