/*
 * Pairs a start call that returns a boolean with a matching end call on release.
 */
package com.facebook.flash.app.view.navigation;

/**
 * Told when the shutter is held (to record) and let go.
 */
public interface LongPressListener {
  /** True when the long press started a recording. */
  boolean startLongPress();

  void endLongPress();
}
