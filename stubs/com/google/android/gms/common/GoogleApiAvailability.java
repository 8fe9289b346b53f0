package com.google.android.gms.common;

import android.content.Context;

/**
 * A plain stand-in for the outside check of the device's Play services. In this build the
 * services the app takes from them (push) are stand-ins of their own, so they count as present:
 * the check answers 0 (available). Of the error codes, 1 (missing), 2 (update needed) and 3
 * (disabled) are the ones a user can resolve.
 */
public class GoogleApiAvailability {
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    // Always 0 here, unlike Play services, which checks the installed package.
    return 0;
  }

  public boolean isUserResolvableError(int errorCode) {
    return errorCode == 1 || errorCode == 2 || errorCode == 3;
  }
}
