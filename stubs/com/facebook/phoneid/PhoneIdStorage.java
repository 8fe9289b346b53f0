package com.facebook.phoneid;

/**
 * A small replacement for the outside interface: where the app keeps its phone id.
 */
public interface PhoneIdStorage {
  PhoneId getPhoneId();

  void setPhoneId(PhoneId id);
}
