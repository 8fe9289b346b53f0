/*
 * Single-method hook, invoked through onNotify with no arguments or result.
 */
package com.facebook.flash.app.listener;

public interface Notifier {
  void onNotify();
}
