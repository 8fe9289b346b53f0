package com.facebook.aj;

/**
 * A small replacement for the outside phone number library's error: the text is not a phone
 * number of the region.
 */
public final class PhoneNumberParseException extends Exception {
  PhoneNumberParseException(String message) {
    super(message);
  }
}
