/*
 * One thread's stack of entered contexts and scoped injectors. It keeps two separate stacks that
 * need not have the same depth: Injector.inject pushes only a context, while ScopeGuard pushes
 * both. Every push must be matched by a pop on the same stack, in reverse order.
 */
package com.facebook.inject;

import android.content.Context;

import java.util.ArrayList;

/**
 * One thread's stack of the contexts and scoped injectors it has entered. Below everything lies
 * the application: its context and its injector.
 */
public final class InjectorThreadStack {
  private final Context applicationContext;
  private final ScopeAwareInjector applicationInjector;
  /**
   * Contexts and injectors live in separate lists, so popping one never touches the other.
   */
  private final ArrayList<Context> contexts = new ArrayList<Context>();
  private final ArrayList<ScopeAwareInjector> injectors = new ArrayList<ScopeAwareInjector>();

  public InjectorThreadStack(Context applicationContext, ScopeAwareInjector applicationInjector) {
    this.applicationContext = applicationContext;
    this.applicationInjector = applicationInjector;
  }

  public void pushContext(Context context) {
    contexts.add(context);
  }

  public void popContext() {
    // Popping an empty stack calls remove(-1), which throws IndexOutOfBoundsException. A pop
    // without its push fails rather than being ignored.
    contexts.remove(contexts.size() - 1);
  }

  /**
   * The context entered last, or the application context when none was.
   */
  public Context getContext() {
    return contexts.isEmpty() ? applicationContext : contexts.get(contexts.size() - 1);
  }

  public void pushInjector(ScopeAwareInjector injector) {
    injectors.add(injector);
  }

  public void popInjector() {
    injectors.remove(injectors.size() - 1);
  }

  /**
   * The injector of the scope entered last, or the application's injector when none was.
   */
  public ScopeAwareInjector getScopeAwareInjector() {
    return injectors.isEmpty() ? applicationInjector : injectors.get(injectors.size() - 1);
  }

  Context getApplicationContext() {
    return applicationContext;
  }

  ScopeAwareInjector getApplicationInjector() {
    return applicationInjector;
  }
}
