/*
 * Single accessor for the owning account's user id.
 */
package com.facebook.flash.common;

/**
 * The account that owns an upload. Bound to ConnectivityMonitor.
 */
public interface UserAccount {
  String getUserId();
}
