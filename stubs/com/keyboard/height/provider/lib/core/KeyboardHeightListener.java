/*
 * A small replacement for an outside keyboard-height library: the listener half. It is told the
 * height in pixels of the soft keyboard each time it changes, 0 when the keyboard is hidden.
 */
package com.keyboard.height.provider.lib.core;

public interface KeyboardHeightListener {

  void onHeightChanged(int keyboardHeight);
}
