package com.facebook;

import android.content.Intent;

/**
 * A plain stand-in for the outside sign-in SDK's callback manager, which hands an activity
 * result to the sign-in screen that asked for it. The stand-in SDK opens no sign-in screen, so
 * no result is ever its own: a() reports that it did not handle the result.
 */
public interface j_2 {
  boolean a(int requestCode, int resultCode, Intent data);
}
