/*
 * Runs at the end of an animation to set its view to GONE, then runs the optional endAction so
 * callers can chain work after the view disappears.
 */
package com.facebook.flash.app.view.animation;

import android.view.View;

final class HideEndAction implements Runnable {
  final View view;
  final Runnable endAction;

  HideEndAction(View view, Runnable endAction) {
    this.view = view;
    this.endAction = endAction;
  }

  @Override
  public final void run() {
    view.setVisibility(View.GONE);
    if (endAction != null) {
      endAction.run();
    }
  }
}
