/*
 * getInstance keeps one provider per application injector and replaces it when a different one
 * arrives. get asks FlashUpdateManager.getInstance on every call and keeps nothing of its own.
 */
package com.facebook.flash.app.update;

import com.facebook.inject.Injector2;

import javax.inject.Provider;

/**
 * Gives the shared update manager of the application's injector; the static binding table builds
 * one for the whole app (a new one when the application, and so its injector, is new).
 */
public final class UpdateProvider implements Provider<FlashUpdateManager> {
  private static UpdateProvider instance;
  private final Injector2 injector;

  private UpdateProvider(Injector2 injector) {
    this.injector = injector;
  }

  public static UpdateProvider getInstance(Injector2 injector) {
    // Resolved before taking the lock, so callers passing different child injectors of one
    // application share one provider.
    Injector2 applicationInjector = injector.getApplicationInjector();
    synchronized (UpdateProvider.class) {
      // The cached provider is compared by identity; a new application injector replaces it.
      if (instance == null || instance.injector != applicationInjector) {
        instance = new UpdateProvider(applicationInjector);
      }
      return instance;
    }
  }

  @Override
  public FlashUpdateManager get() {
    return FlashUpdateManager.getInstance(injector);
  }
}
