package com.facebook.aj;

/**
 * A small replacement for the outside phone number library's parsed number: its country calling
 * code and its national number.
 */
public final class PhoneNumber {
  private final int countryCode;
  private final long nationalNumber;

  PhoneNumber(int countryCode, long nationalNumber) {
    this.countryCode = countryCode;
    this.nationalNumber = nationalNumber;
  }

  public int getCountryCode() {
    return countryCode;
  }

  public long getNationalNumber() {
    return nationalNumber;
  }
}
