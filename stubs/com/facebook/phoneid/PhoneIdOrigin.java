package com.facebook.phoneid;

/**
 * A small replacement for the outside phone id origin: the package of the app that made the id.
 */
public class PhoneIdOrigin {
  public final String packageName;

  private PhoneIdOrigin(String packageName) {
    this.packageName = packageName;
  }

  public static PhoneIdOrigin forPackage(String packageName) {
    return new PhoneIdOrigin(packageName);
  }
}
