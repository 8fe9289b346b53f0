/*
 * Runs at the end of an animation to make its view clickable again, then runs endAction if set;
 * the only constructor leaves endAction null.
 */
package com.facebook.flash.app.view.animation;

import android.view.View;

final class EnableClickAction implements Runnable {
  final View view;
  final Runnable endAction;

  EnableClickAction(View view) {
    this.view = view;
    this.endAction = null;
  }

  @Override
  public final void run() {
    view.setClickable(true);
    if (endAction != null) {
      endAction.run();
    }
  }
}
