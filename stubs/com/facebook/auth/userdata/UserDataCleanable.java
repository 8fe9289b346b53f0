package com.facebook.auth.userdata;

/**
 * A small replacement for the outside interface: something that cleans up the signed-in user's
 * data.
 */
public interface UserDataCleanable {
  void clean();
}
