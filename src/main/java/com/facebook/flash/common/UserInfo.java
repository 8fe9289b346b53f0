/*
 * Single accessor for the signed-in user's id.
 */
package com.facebook.flash.common;

/**
 * The signed-in user, as analytics sees it. Bound to ConnectivityMonitor.
 */
public interface UserInfo {
  String getUserId();
}
