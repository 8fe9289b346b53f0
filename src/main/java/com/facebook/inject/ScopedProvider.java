package com.facebook.inject;

import android.app.Application;
import android.content.Context;

import com.facebook.common.identitymap.IdentityStore;

import javax.inject.Provider;

/**
 * Scoped provider implementation.
 *
 * @param <T> provided type.
 */
public final class ScopedProvider<T> implements Provider<T> {
  /** Marker recorded for contexts that are not the Application. */
  private static final byte[] SCOPE_MARKER = {1};
  /**
   * Unscoped provider, delegated to if there's no memoized value in this context.
   */
  private final Provider<T> unscoped;

  /** The scope we get enter/exit calls from. */
  private final ContextScope scope;

  /** Memoized scoped singleton. */
  private T instance;

  public ScopedProvider(ContextScope contextScope, Provider<T> unscopedProvider) {
    this.scope = contextScope;
    this.unscoped = unscopedProvider;
  }

  @Override
  public final T get() {
    InjectionState stateHolder = InjectionState.get();
    InjectorThreadStack innerStack = scope.getThreadStack();
    Context context = innerStack.getContext();
    if (context == null) {
      throw new ProvisioningException(
          "Called context scoped provider outside of context scope");
    }
    // Contexts other than the Application record SCOPE_MARKER in the injection state.
    if (!(context instanceof Application)) {
      stateHolder.addMarker(SCOPE_MARKER);
    }
    Object created;
    byte savedByte = stateHolder.pushFlag((byte) 8);
    try {
      // Property bag of the context, if it has one.
      IdentityStore propertyBag = null;
      propertyBag = ContextScope.getIdentityStore(context);
      // Locking this provider means that, per context store, only one thread creates the instance;
      // the others read the stored one.
      synchronized (this) {
        // Synchronized so that the instance is only created once.
        if (propertyBag != null) {
          created = propertyBag.get(this);
        } else {
          created = instance;
        }
        if (created == null) {
          // The scope is entered before the unscoped get, so its dependencies resolve inside this
          // context.
          scope.enterScope(context, innerStack);
          try {
            created = unscoped.get();
          } finally {
            ContextScope.exitScope(innerStack);
          }
          // Store the newly created instance.
          if (propertyBag != null) {
            propertyBag.put(this, created);
          } else {
            instance = (T) created;
          }
        }
      }
    } finally {
      // The flag is restored even if creation throws.
      stateHolder.restore(savedByte);
    }
    return (T) created;
  }
}
