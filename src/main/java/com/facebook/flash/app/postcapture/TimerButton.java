/*
 * A springy button that shows the current countdown in a CountdownDrawable and opens a TimerPopup
 * anchored to itself when initSpring is called.
 */
package com.facebook.flash.app.postcapture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.facebook.flash.app.view.navigation.SpringyButton;
import com.google.common.base.Preconditions;

/** Button which shows the selected countdown and opens a picker to select another one in the
 * post-capture UI. */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TimerButton extends SpringyButton {
  /**
   * Starts at 5; setCountdown accepts only values from 1 to 10.
   */
  private int countdown = 5;
  private CountdownDrawable countdownDrawable;

  public TimerButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    countdownDrawable = new CountdownDrawable(context);
    setImageDrawable(countdownDrawable);
  }

  public void setCountdown(int duration) {
    if (countdown != duration) {
      // The range is checked only when the value changes, so repeating the current value always
      // passes.
      Preconditions.checkArgument(duration > 0 && duration <= 10);
      countdown = duration;
      countdownDrawable.setCount(countdown);
    }
  }

  public int getCountdown() {
    return countdown;
  }

  public final void initSpring() {
    new TimerPopup(getContext()).show(this);
  }

  public final void updateCountdown(int c) {
    setCountdown(c);
  }
}
