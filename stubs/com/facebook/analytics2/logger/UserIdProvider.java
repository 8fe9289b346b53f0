package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's source of the user id written into
 * each event.
 */
public abstract class UserIdProvider {
  protected abstract String getUserId();

  final String userId() {
    return getUserId();
  }
}
