/*
 * Extends the send-click listener with a call that binds the send button, queries on swiping,
 * dimming and camera visibility, and a hook for being covered.
 */
package com.facebook.flash.app.view.navigation;

/**
 * A screen over the camera page that works with the navigation bar: its shutter sends what the
 * screen made.
 */
public interface NavigationCallbacks extends SendButtonClickListener {
  /** Makes this screen the navigation bar's send listener. */
  void bindSendButton();

  /** 0 keeps the pages from paging while the screen is up. */
  int getSwipeMode();

  boolean isDimmed();

  boolean isCameraVisible();

  /** Called when another screen covers this one and the navigation bar. */
  void onNavigationHidden();
}
