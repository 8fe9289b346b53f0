/*
 * A single call that sets a button's text, background, enabled flag, text color and drawable.
 */
package com.facebook.flash.app.view.list.row;

public interface ButtonStateBinder {

  public void applyButtonState(
      int textId,
      int backgroundId,
      boolean enabled,
      int textColorId,
      int drawableId);

}
