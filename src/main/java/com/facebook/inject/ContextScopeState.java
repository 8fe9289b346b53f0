/*
 * Carries one context-scoped lookup through obtain, enter and exit. enter sets an InjectionState
 * flag and looks for a memoized value for the current context, and it enters the context scope
 * only when no value exists, so the caller can create the value there. exit pops the scope, stores
 * the value, restores the flag state and clears the per-call fields. The object itself is the
 * identity-store key, so one instance per binding keeps lookups consistent; fallbackValue survives
 * across calls when no store exists.
 */
package com.facebook.inject;

import android.content.Context;

import com.facebook.common.identitymap.IdentityStore;

/**
 * State of a context scoped provision between entering and leaving the scope.
 */
public final class ContextScopeState {
  private InjectorThreadStack threadStack;
  private ContextScope scope;
  private IdentityStore identityStore;
  public Object value;
  private Object fallbackValue;
  private Byte savedByte;
  private InjectionState stateHolder;

  /**
   * Reuses previous when one is given. A non-null stateHolder means enter ran without a matching
   * exit, because exit's finally always clears it.
   */
  public static ContextScopeState obtain(
      ContextScopeState previous) {
    ContextScopeState scopeState = previous;
    if (scopeState == null) {
      scopeState = new ContextScopeState();
    }
    if (scopeState.stateHolder != null) {
      throw new IllegalStateException("reentrant injection or failed cleanup detected");
    }
    return scopeState;
  }

  /**
   * Initializes the instance fields. Returns whether scope was entered.
   */
  public final boolean enter(Injector2 injector) {
    stateHolder = InjectionState.get();
    // savedByte keeps what pushFlag returns so exit can hand it back to restore.
    savedByte = stateHolder.pushFlag((byte) 8);
    Context context = injector.getScopeAwareInjector().getContext();
    if (context == null) {
      throw new ProvisioningException("Called context scoped provider outside of context scope");
    }
    scope = injector.getInstance(ContextScope.class);
    identityStore = ContextScope.getIdentityStore(context);
    // With an identity store, the value is keyed by this object in the context's store. Without
    // one, it lives in fallbackValue on this instance.
    if (identityStore != null) {
      value = identityStore.get(this);
    } else {
      value = fallbackValue;
    }
    // Returns false when a value already exists and leaves threadStack null, so exit neither pops
    // nor writes back. Returns true after pushing the context's injector; the caller must then set
    // value and call exit.
    if (value != null) {
      return false;
    } else {
      threadStack = injector.getInjectorThreadStack();
      scope.enterScope(context, threadStack);
      return true;
    }
  }

  public final ScopeAwareInjector getScopeAwareInjector() {
    return threadStack.getScopeAwareInjector();
  }

  public final void exit() {
    try {
      if (threadStack != null) {
        ContextScope.exitScope(threadStack);
      }
      if (identityStore != null) {
        // Writes back only when this call entered the scope (threadStack set) and the caller
        // produced a value, so an existing entry is not rewritten.
        if (value != null && threadStack != null) {
          identityStore.put(this, value);
        }
      } else {
        // Fills fallbackValue only while it is empty; once set, it is kept for later calls.
        if (fallbackValue == null) {
          fallbackValue = value;
        }
      }
      // Null when enter failed before pushFlag returned, in which case there is nothing to
      // restore.
      if (savedByte != null) {
        stateHolder.restore(savedByte.byteValue());
      }
    } finally {
      // Runs even if popping or storing throws, so the next obtain does not see a stale
      // stateHolder; fallbackValue is not cleared.
      threadStack = null;
      scope = null;
      identityStore = null;
      savedByte = null;
      stateHolder = null;
      value = null;
    }
  }
}
