package com.a.a.a.a.a;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A small replacement for the outside keyboard-height library's provider (the obfuscated name the
 * app uses): a(activity) starts watching the activity's window, and on each layout the part of the
 * window hidden at the bottom (the soft keyboard) goes to the observer set with a(observer); a()
 * stops watching.
 */
public class a_2 implements ViewTreeObserver.OnGlobalLayoutListener {
  private final Rect visible = new Rect();
  private View root;
  private b_2 observer;
  private int keyboardHeight = -1;

  /** Watches the activity's window. */
  public final void a(Activity activity) {
    a();
    root = activity.getWindow().getDecorView();
    root.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  /** Sets the observer; null for none. */
  public final void a(b_2 observer) {
    this.observer = observer;
  }

  /** Stops watching. */
  public final void a() {
    if (root != null) {
      root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      root = null;
    }
    keyboardHeight = -1;
  }

  @Override
  public void onGlobalLayout() {
    if (root == null) {
      return;
    }
    root.getWindowVisibleDisplayFrame(visible);
    int height = Math.max(0, root.getRootView().getHeight() - visible.bottom);
    if (height != keyboardHeight) {
      keyboardHeight = height;
      if (observer != null) {
        observer.setKeyboardHeight(height);
      }
    }
  }
}
