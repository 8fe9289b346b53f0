/*
 * Callback that receives a SendItem whenever it is toggled.
 */
package com.facebook.flash.app.postcapture.send;

public interface SendActionListener {
  void onItemToggled(SendItem item);
}
