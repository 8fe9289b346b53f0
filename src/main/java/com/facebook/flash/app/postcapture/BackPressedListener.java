package com.facebook.flash.app.postcapture;

/**
 * Bridges back key events.
 */
interface BackPressedListener {

  /** Called whenever the system back button is fully pressed (i.e. on ACTION_UP). */
  void onBackPressed();
}
