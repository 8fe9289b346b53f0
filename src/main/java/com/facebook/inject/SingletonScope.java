/*
 * Wraps each unscoped provider so that its first get builds the value inside a scope guard and
 * every later get returns the stored value. The guard is entered with whatever injector
 * setInjector last stored when that first get runs, so the injector field is shared by all
 * providers this scope made.
 */
package com.facebook.inject;

import java.lang.annotation.Annotation;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * One value per injector, built once in the application's scope.
 */
public class SingletonScope implements Scope, InjectorAware {
  private Injector injector;

  @Override
  public void setInjector(Injector injector) {
    this.injector = injector;
  }

  @Override
  public <T> Provider<T> scope(Provider<T> unscoped) {
    return new SingletonProvider<T>(unscoped);
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return Singleton.class;
  }

  private final class SingletonProvider<T> implements Provider<T> {
    private final Provider<T> unscoped;
    private volatile T instance;

    SingletonProvider(Provider<T> unscoped) {
      this.unscoped = unscoped;
    }

    @Override
    public T get() {
      if (instance == null) {
        // Double-checked: the volatile field lets later calls skip the lock, and the lock keeps
        // two threads from both calling unscoped.get.
        synchronized (this) {
          ScopeGuard guard = ScopeGuard.enter(instance, injector);
          // When enter returns null, nothing is built and the current value, possibly still null,
          // is returned.
          if (guard != null) {
            try {
              instance = unscoped.get();
            } finally {
              guard.exit();
            }
          }
        }
      }
      return instance;
    }
  }
}
