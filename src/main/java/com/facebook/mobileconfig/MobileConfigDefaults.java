/*
 * paramID is never read, so an unknown id gets the same answer as a known one.
 */
package com.facebook.mobileconfig;

/**
 * Defaults of the parameters in {@link MobileConfigParams}, used when neither an override nor a
 * stored config gives a value. No parameter here has a default other than the zero of its type.
 */
public final class MobileConfigDefaults {

  private MobileConfigDefaults() {}

  public static boolean getBoolDefaults(long paramID) {
    return false;
  }

  public static long getLongDefaults(long paramID) {
    return 0L;
  }
}
