/*
 * Toggle button that cross-fades between an off drawable and an on drawable, both read from layout
 * attributes, when its selected state changes, and can also rotate the view by half a turn.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.facebook.StyleableIds;
import com.facebook.flash.app.view.animation.ViewAnimations;

/**
 * A springy button with a drawable for on/off state. Switches between the two drawables with
 * a transition drawable fade. Also supports a rotation during the transition.
 */
public class SpringyToggleButton extends SpringyButton {
  private TransitionDrawable toggleDrawable;
  private boolean rotateOnToggle;

  public SpringyToggleButton(final Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a =
      context.obtainStyledAttributes(attrs, StyleableIds.SpringyToggleButton, 0, 0);
    Drawable drawableOn = a.getDrawable(StyleableIds.SpringyToggleButton_drawableOn);
    Drawable drawableOff = a.getDrawable(StyleableIds.SpringyToggleButton_drawableOff);
    rotateOnToggle =
      a.getBoolean(StyleableIds.SpringyToggleButton_rotateOnToggle, false);
    a.recycle();
    // Layer 0 is off and layer 1 is on, so startTransition shows the on drawable and
    // reverseTransition shows the off one.
    toggleDrawable = new TransitionDrawable(new Drawable[]
        {drawableOff, drawableOn});
    toggleDrawable.setCrossFadeEnabled(true);
    setImageDrawable(toggleDrawable);
  }

  @Override
  public void setSelected(boolean toggle) {
    // Ignores calls that do not change the state, so a fade is never restarted.
    if (toggle != isSelected()) {
      super.setSelected(toggle);
      if (toggle) {
        toggleDrawable.startTransition(220);
        rotateTo(-180);
      } else {
        toggleDrawable.reverseTransition(220);
        rotateTo(0);
      }
    }
  }

  private void rotateTo(float rotation) {
    // Turns the view to -180 degrees when selected and back to 0 otherwise, but only if
    // rotateOnToggle was set.
    if (rotateOnToggle) {
      animate().rotation(rotation).setDuration(280).setInterpolator(ViewAnimations.decelerate);
    }
  }
}
