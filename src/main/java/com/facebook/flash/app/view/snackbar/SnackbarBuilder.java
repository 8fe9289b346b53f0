/*
 * Collects snackbar settings and, on show, builds a Snackbar, copies the settings onto it and asks
 * it to display itself through its manager. The defaults are bottom gravity, flags 0, no anchor
 * and no text.
 */
package com.facebook.flash.app.view.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public final class SnackbarBuilder {
  private final Context context;

  private ViewGroup anchor;
  private View[] dependentViews;
  private int flags;
  private int gravity = Gravity.BOTTOM;
  private String text;
  private int textResId;

  SnackbarBuilder(Context context) {
    this.context = context;
  }

  public final SnackbarBuilder setText(int resId) {
    this.textResId = resId;
    return this;
  }

  public final SnackbarBuilder setText(String text) {
    this.text = text;
    return this;
  }

  public final SnackbarBuilder setAnchor(ViewGroup anchor) {
    this.anchor = anchor;
    return this;
  }

  public final SnackbarBuilder alignStart() {
    // Gravity.LEFT has no vertical bits, so isVertical returns false here and LEFT is ORed in. For
    // example, BOTTOM becomes BOTTOM|LEFT.
    if (!Gravity.isVertical(Gravity.LEFT)) {
      gravity |= Gravity.LEFT;
    } else {
      gravity = Gravity.LEFT;
    }
    return this;
  }

  public final SnackbarBuilder setPersistent() {
    // Persistent flag, checked by Snackbar.isPersistent()
    flags = 1;
    return this;
  }

  public final SnackbarBuilder setDependentViews(View... views) {
    this.dependentViews = views;
    return this;
  }

  private Snackbar build() {
    Snackbar snackbar = new Snackbar(context);
    snackbar.setAnchor(anchor);
    snackbar.setFlags(flags);
    snackbar.setLayoutGravity(gravity);

    // A missing or empty array leaves the snackbar with no dependent views.
    if (dependentViews != null && dependentViews.length > 0) {
      snackbar.setDependentViews(dependentViews);
    }

    // A resource id takes priority over a string when both are set. 0 means no id was given.
    if (textResId != 0) {
      snackbar.setText(textResId);
    } else if (text != null) {
      snackbar.setText(text);
    }

    return snackbar;
  }

  public final Snackbar show() {
    // Without an anchor the manager logs and shows nothing, but the built snackbar is still
    // returned.
    Snackbar snackbar = build();
    snackbar.show();
    return snackbar;
  }
}
