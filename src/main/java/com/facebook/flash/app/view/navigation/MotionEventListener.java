/*
 * Callback that receives a MotionEvent through handleTouch.
 */
package com.facebook.flash.app.view.navigation;

import android.view.MotionEvent;

public interface MotionEventListener {
  void handleTouch(MotionEvent ev);
}
