package com.facebook;

import android.content.Intent;

/**
 * A plain stand-in for the outside sign-in SDK's factory of callback managers.
 */
public final class i_2 {
  private i_2() {
  }

  public static j_2 a() {
    return new j_2() {
      @Override
      public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
      }
    };
  }
}
