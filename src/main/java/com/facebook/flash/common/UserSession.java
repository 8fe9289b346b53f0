/*
 * Login state, user id and one listener slot for being told when the session clears.
 */
package com.facebook.flash.common;

/**
 * The session as the background service sees it. Bound to ConnectivityMonitor.
 */
public interface UserSession {
  boolean isLoggedIn();

  String getUserId();

  /**
   * One listener at a time; null removes it.
   */
  void setListener(SessionListener listener);
}
