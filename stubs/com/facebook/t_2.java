package com.facebook;

import android.content.Context;

/**
 * A plain stand-in for the outside sign-in SDK's start-up call. The stand-in SDK keeps no state
 * and signs nobody in, so there is nothing to set up.
 */
public final class t_2 {
  private t_2() {
  }

  public static void a(Context context) {
    // Nothing to set up.
  }
}
