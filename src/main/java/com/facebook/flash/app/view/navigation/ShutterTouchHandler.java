/*
 * While the shutter is pressed, schedules host.startLongPress after the system long press timeout.
 * On release or cancel it drops the pending call and, if a long press is running, ends it. The
 * return value of onTouchEvent lets the host skip its click for that release.
 */
package com.facebook.flash.app.view.navigation;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns a press on the shutter that lasts past the long press timeout into a long press of the
 * shutter, and the release of that press into its end. A shorter press stays a click.
 */
final class ShutterTouchHandler {
  private final ShutterButton host;

  private final Runnable longPressRunnable = new Runnable() {
    @Override
    public void run() {
      host.startLongPress();
    }
  };

  ShutterTouchHandler(ShutterButton host) {
    this.host = host;
  }

  /** Starts the long press timeout on press, and drops it on release. */
  void setPressed(boolean pressed) {
    // Removing first keeps at most one pending call, so a new press restarts the timeout.
    host.removeCallbacks(longPressRunnable);
    if (pressed) {
      host.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }
  }

  /** True when the event ended a long press, so it is not also taken as a click. */
  boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      host.removeCallbacks(longPressRunnable);
      // For example, a release at 300ms with a 500ms timeout drops the call while longPressActive
      // is still false, so false is returned and the release counts as a click.
      if (host.longPressActive) {
        host.endLongPress();
        return true;
      }
    }
    return false;
  }

  void cancel() {
    host.removeCallbacks(longPressRunnable);
  }
}
