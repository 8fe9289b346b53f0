/*
 * Lets hand-written singleton code share one holder across calls: obtain reuses a passed holder,
 * needsInit enters the scope and keeps the application injector only while instance is still null,
 * and release exits that scope and drops the injector.
 */
package com.facebook.inject;

/**
 * Holds a singleton built by hand: needsInit enters the application's scope when the instance is
 * still missing, and release leaves it.
 */
public final class SingletonHolder {
  public Object instance;
  private ScopeGuard guard;
  private Injector injector;

  public static SingletonHolder obtain(SingletonHolder previous) {
    return previous != null ? previous : new SingletonHolder();
  }

  public boolean needsInit(Injector2 injector) {
    if (instance != null) {
      return false;
    }
    guard = ScopeGuard.enter(null, injector);
    this.injector = injector.getApplicationInjector();
    return true;
  }

  /**
   * The injector to build the instance with: the application's.
   */
  public Injector getInjector() {
    return injector;
  }

  public void release() {
    if (guard != null) {
      guard.exit();
      // Cleared so a second release does not exit the same guard again.
      guard = null;
    }
    injector = null;
  }
}
