/*
 * Interface with a single logout call; the implementation comes from the ConnectivityMonitor
 * binding.
 */
package com.facebook.flash.common;

/**
 * Ends the session. Bound to ConnectivityMonitor.
 */
public interface SessionManager {
  void logout();
}
