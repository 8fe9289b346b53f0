package com.facebook.auth.listeners;

import com.facebook.auth.module.AuthStateListener;

/**
 * A small replacement for the outside interface: a listener to the sign-in state that drops what
 * it holds when the session is cleared.
 */
public interface SessionClearListener extends AuthStateListener {
  void clear2();
}
