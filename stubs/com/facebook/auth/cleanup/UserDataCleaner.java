package com.facebook.auth.cleanup;

/**
 * A small replacement for the outside interface: a holder of the signed-in user's data that can
 * drop it.
 */
public interface UserDataCleaner {
  void clearUserData();
}
