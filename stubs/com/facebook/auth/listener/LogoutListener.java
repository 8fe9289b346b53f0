package com.facebook.auth.listener;

/**
 * A small replacement for the outside interface: something told when the user logs out.
 */
public interface LogoutListener {
  void onLogout();
}
