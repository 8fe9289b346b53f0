/*
 * Marks a singleton build on the calling thread. Entering sets the SINGLETON bit of InjectionState
 * and pushes the application context and injector onto the thread's stack. exit undoes both, so
 * every non-null guard must be exited exactly once. close and release are plain aliases for exit.
 */
package com.facebook.inject;

/**
 * Held while a singleton is built: the thread is in the application's scope, with the
 * application context and injector on top of its stack.
 */
public final class ScopeGuard {
  /**
   * The bit this guard sets in InjectionState's flags, tested there with hasFlag.
   */
  static final byte SINGLETON = 1;

  private final InjectorThreadStack stack;
  private final InjectionState state;
  private final byte savedFlags;

  private ScopeGuard(Injector2 injector) {
    stack = injector.getApplicationInjector().getInjectorThreadStack();
    state = InjectionState.get();
    savedFlags = state.pushFlag(SINGLETON);
    stack.pushContext(stack.getApplicationContext());
    stack.pushInjector(stack.getApplicationInjector());
  }

  /**
   * Returns null when the instance is already built; otherwise enters the application's scope,
   * which exit leaves.
   */
  public static ScopeGuard enter(Object instance, Injector2 injector) {
    if (instance != null) {
      // Callers must check for null before calling exit, since no scope was entered.
      return null;
    }
    return new ScopeGuard(injector);
  }

  public void exit() {
    // Pops in the reverse order of the constructor's pushes, then restores the flags saved on
    // entry.
    stack.popInjector();
    stack.popContext();
    state.restore(savedFlags);
  }

  public void close() {
    exit();
  }

  public void release() {
    exit();
  }
}
