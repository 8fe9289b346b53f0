/*
 * Single-method hook, invoked through onEvent with no arguments or result.
 */
package com.facebook.flash.app.listener;

public interface Callback {
  void onEvent();
}
