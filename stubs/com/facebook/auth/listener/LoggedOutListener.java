package com.facebook.auth.listener;

/**
 * A small replacement for the outside interface: something told when the user has logged out.
 */
public interface LoggedOutListener {
  void onLoggedOut();
}
