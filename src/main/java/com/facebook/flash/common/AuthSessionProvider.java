/*
 * Hands the injector a fresh AuthSession from AuthSession.getInstance on every request.
 */
package com.facebook.flash.common;

import com.facebook.inject.AutoProvider;

/**
 * Unscoped: every injection gets its own AuthSession.
 */
public final class AuthSessionProvider extends AutoProvider {
  @Override
  public final Object get() {
    return AuthSession.getInstance(this);
  }
}
