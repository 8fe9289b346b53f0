/*
 * Adds the scope's context to the injector contract; InjectorImpl returns the application context.
 */
package com.facebook.inject;

import android.content.Context;

/**
 * An injector that belongs to a scope, and knows the context of that scope.
 */
public interface ScopeAwareInjector extends Injector2 {
  Context getContext();
}
