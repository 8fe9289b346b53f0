package com.facebook.auth.userdata;

/**
 * A small replacement for the outside interface: a store of the signed-in user's data that can
 * delete all of it.
 */
public interface UserDataCleaner {
  /** Deletes everything the store holds. */
  void clearAllData();

  /** Deletes what the store holds about the user. */
  void clearUserData();
}
