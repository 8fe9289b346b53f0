/*
 * Setters that change a row's single button by resource id, or by a visibility constant.
 */
package com.facebook.flash.app.view.list.row;

public interface ButtonControl {

  public void setButtonText(int textRes);

  public void setButtonBackground(int backgroundRes);

  public void setButtonTextColor(int textColorRes);

  public void setButtonVisibility(int visibility);

  public void setButtonDrawable(int buttonDrawableRes);

}
