/*
 * Shows and removes snackbars relative to their anchors. A persistent snackbar is added as a child
 * of the anchor view group, placed at top or bottom by its vertical gravity. Any other snackbar
 * goes into a full-width PopupWindow shown over the anchor. That popup is stored in a map so
 * dismiss can find and close it. getInstance shares one instance, and the provider builds a new
 * one on each get.
 */
package com.facebook.flash.app.view.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.facebook.flash.app.view.ViewModule;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.HashMap;

@javax.inject.Singleton
public class SnackbarManager {
  private static final String TAG = SnackbarManager.class.getSimpleName();

  private final Context context;

  /**
   * Holds an entry only for non-persistent snackbars currently shown. dismiss removes the entry.
   */
  private final HashMap<Snackbar, PopupWindow> windows = new HashMap<Snackbar, PopupWindow>();

  private volatile static SnackbarManager instance;

  public SnackbarManager(Context context) {
    this.context = context;
  }

  public static final SnackbarManager getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (SnackbarManager.class) {
        // When enter returns null, the current instance is returned as is. Otherwise the manager
        // is built from the application injector, and the finally block always exits the guard.
        ScopeGuard s = ScopeGuard.enter(instance, injector);

        if (s == null) {
          return instance;
        }

        try {
          Injector appInjector = injector.getApplicationInjector();
          instance = new SnackbarManager(
              ViewModule.provideContext(appInjector));
        } finally {
          s.exit();
        }
      }
    }

    return instance;
  }

  final void show(Snackbar snackbar, ViewGroup anchor) {
    // A null anchor shows nothing, whether or not the snackbar is persistent.
    if (anchor == null) {
      com.facebook.debug.log.Logger.warn(TAG, "show called with null anchor");
      return;
    }

    if (snackbar.isPersistent()) {
      addToAnchor(snackbar);
    } else {
      PopupWindow popup = new PopupWindow(context);
      popup.setContentView(snackbar);
      // A null background means the popup adds no frame of its own, so only the snackbar's
      // background shows.
      popup.setBackgroundDrawable(null);
      popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      // The snackbar's full layout gravity places the popup within the anchor's window, with zero
      // offsets.
      popup.showAtLocation(anchor, snackbar.getLayoutGravity(), 0, 0);

      windows.put(snackbar, popup);
    }
  }

  final void dismiss(Snackbar snackbar) {
    // The path is chosen from the flags at call time, so they should be the same as when the
    // snackbar was shown.
    if (snackbar.isPersistent()) {
      removeFromParent(snackbar);
    } else {
      PopupWindow popup = windows.get(snackbar);
      // Dismissing a snackbar that is unknown or already dismissed does nothing.
      if (popup != null) {
        popup.dismiss();
        windows.remove(snackbar);
      }
    }
  }

  private static void addToAnchor(Snackbar snackbar) {
    ViewGroup parent = snackbar.getAnchor();
    if (parent == null) {
      return;
    }

    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

    // Only the vertical gravity is applied. Horizontal alignment is already set on the text by
    // setLayoutGravity.
    int verticalGravity = snackbar.getLayoutGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    lp.gravity = verticalGravity;

    parent.addView(snackbar, lp);
  }

  private static void removeFromParent(Snackbar snackbar) {
    ViewGroup parent = (ViewGroup) snackbar.getParent();
    // Does nothing when the snackbar is not attached.
    if (parent != null) {
      parent.removeView(snackbar);
    }
  }
}
