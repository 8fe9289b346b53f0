package com.facebook.phoneid;

/**
 * A small replacement for the outside interface: where phone id errors are reported.
 */
public interface PhoneIdErrorReporter {
  void reportError(String message, Throwable error);
}
