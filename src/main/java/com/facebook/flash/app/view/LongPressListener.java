/*
 * Tap listener that also receives long-press start and release callbacks.
 */
package com.facebook.flash.app.view;

public abstract class LongPressListener implements OnTapListener {
  public abstract void onLongPress();

  public abstract void onLongPressRelease();
}
