package com.a.a.a.a.a;

/**
 * A small replacement for the outside keyboard-height library's observer (the obfuscated name the
 * app uses): told the height of the soft keyboard each time it changes, 0 when it closes.
 */
public interface b_2 {
  void setKeyboardHeight(int height);
}
