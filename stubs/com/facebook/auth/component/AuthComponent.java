package com.facebook.auth.component;

/**
 * A small replacement for the outside interface: something that holds data of the signed-in
 * user in memory and drops it when asked, so a next user starts empty.
 */
public interface AuthComponent {
  void clear();
}
