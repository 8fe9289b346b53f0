/*
 * A small replacement for an outside keyboard-height library: watches the layout of an activity's
 * window and tells its listener how far the soft keyboard covers the bottom of the window.
 */
package com.keyboard.height.provider.lib.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

  private final Rect visibleFrame = new Rect();
  private KeyboardHeightListener listener;
  private View rootView;
  private int lastHeight = -1;

  public void setListener(KeyboardHeightListener listener) {
    this.listener = listener;
  }

  /** Starts watching the activity's window; the listener hears the current height at once. */
  public void start(Activity activity) {
    stop();
    rootView = activity.getWindow().getDecorView();
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    onGlobalLayout();
  }

  public void stop() {
    if (rootView != null) {
      rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      rootView = null;
    }
    lastHeight = -1;
  }

  @Override
  public void onGlobalLayout() {
    if (rootView == null) {
      return;
    }
    rootView.getWindowVisibleDisplayFrame(visibleFrame);
    int height = Math.max(0, rootView.getRootView().getHeight() - visibleFrame.bottom);
    if (height != lastHeight) {
      lastHeight = height;
      if (listener != null) {
        listener.onHeightChanged(height);
      }
    }
  }
}
