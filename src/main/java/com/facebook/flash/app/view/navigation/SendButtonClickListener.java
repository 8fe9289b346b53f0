/*
 * Callback for a tap on the shutter while the shutter shows the send icon.
 */
package com.facebook.flash.app.view.navigation;

/**
 * Told when the shutter, showing the send icon over a capture, is tapped.
 */
public interface SendButtonClickListener {
  void onSendClick();
}
