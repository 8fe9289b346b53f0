/*
 * Called once a dismiss animation and its fake drag have ended.
 */
package com.facebook.flash.app.mediaviewer.view;

public interface AnimationEndCallback {

  void onAnimationEnd();
}
