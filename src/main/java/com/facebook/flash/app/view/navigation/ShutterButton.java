/*
 * Capture button that shows a ring drawable, can cross-fade to a send icon, and supports a timed
 * long press in the ring state. In state 1, touches go first to a ShutterTouchHandler built with
 * this button as its LongPressListener. startLongPress marks the ring and arms a 15 second
 * timeout, and endLongPress or that timeout clears the mark and notifies the outside listener.
 * setState switches between state 1 (ring) and state 3 (send), changing the max spring scale,
 * shadow and sub text, and the spring scale is also passed on to the ring.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;

/**
 * A button with a custom ring drawable and transition drawable, supports long press and switching
 * to send state.
 */
public class ShutterButton extends SpringyButton implements LongPressListener {

  ShutterTouchHandler touchHandler;
  String sendSubText;
  LongPressListener longPressListener;

  boolean longPressActive;
  /**
   * Starts at 1, the ring state; setState reacts only to 1 and 3.
   */
  int state = 1;

  private final TransitionDrawable transitionDrawable;
  private final ShutterRingDrawable ringDrawable;

  private boolean longPressEnabled = true;

  public ShutterButton(final Context context, AttributeSet attrs) {
    super(context, attrs);

    final Resources res = getResources();

    ringDrawable = new ShutterRingDrawable(context);
    ringDrawable.setCallback(this);

    sendSubText = res.getString(StringResourceIds.continue_subtext);

    setMaxScale(1.5f);

    // Layer 0 is the ring and layer 1 the send icon, so startTransition moves to the icon and
    // reverseTransition moves back.
    transitionDrawable = new TransitionDrawable(new Drawable[]{
        ringDrawable,
        res.getDrawable(DrawableResources.ic_send_64)
    });
    transitionDrawable.setCrossFadeEnabled(true);
    setImageDrawable(transitionDrawable);

    touchHandler = new ShutterTouchHandler(this);
  }

  @Override
  protected void onFinishInflate() {
    // SpringyButton builds its drop shadow bitmap from the drawable in onFinishInflate, so the
    // ring is made hollow just for that snapshot and then restored.
    setHollow(true);
    super.onFinishInflate();
    setHollow(false);
  }

  public void setSendSubText(String newSubText) {
    sendSubText = newSubText;
  }

  public void setOnLongPressListener(LongPressListener listener) {
    longPressListener = listener;
  }

  public void setLongPressEnabled(boolean enabled) {
    longPressEnabled = enabled;
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    ringDrawable.setColorFilter(cf);
  }

  public void setState(int newState) {
    // Repeated calls with the same state are ignored, so the transitions are not restarted.
    if (state != newState) {
      state = newState;

      switch (state) {
        case 1:
          // Show the ring again
          setMaxScale(1.5f);
          setDrawsDropShadow(true);
          transitionDrawable.reverseTransition(220);
          setSubText(null);
          break;

        case 3:
          // Show the send icon
          setMaxScale(1.2f);
          setDrawsDropShadow(false);
          setColorFilter(null);
          transitionDrawable.startTransition(220);
          // Shows the sub text once the 220 ms cross-fade has finished.
          postDelayed(subTextRunnable, 220);
        default:
          break;
      }
    }
  }

  private final Runnable subTextRunnable = new Runnable() {
    @Override
    public void run() {
      // Skips the sub text if the state changed again during the delay.
      if (state == 3) {
        setSubText(sendSubText);
      }
    }
  };

  @Override
  protected void onDetachedFromWindow() {
    // Drops any running touch tracking and the pending timeout before detaching.
    touchHandler.cancel();
    removeCallbacks(longPressRunnable);
    super.onDetachedFromWindow();
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    if (pressed) {
      // Long press tracking starts only in the ring state with long press enabled; a release is
      // always passed on, so tracking stops in any state.
      if (state == 1 && longPressEnabled && isEnabled()) {
        touchHandler.setPressed(true);
      }
    } else {
      touchHandler.setPressed(false);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;
    if (isEnabled()) {
      // A disabled button consumes nothing. Otherwise, in the ring state ShutterTouchHandler gets
      // the event first, and the normal handling runs only if the handler does not consume it.
      if (state != 1 || !longPressEnabled) {
        handled = super.onTouchEvent(event);
      } else {
        handled = touchHandler.onTouchEvent(event) || super.onTouchEvent(event);
      }
    }
    return handled;
  }

  @Override
  public final boolean startLongPress() {
    boolean triggered = false;
    // Returns true only when a new long press starts; a second call while one is active does
    // nothing.
    if (!longPressActive && isEnabled()) {
      longPressActive = true;
      (ringDrawable).setLongPressActive(true);
      // Ends the long press after 15 seconds if endLongPress has not run by then.
      postDelayed(longPressRunnable, 15000);
      if (longPressListener != null) {
        longPressListener.startLongPress();
      }
      triggered = true;
    }
    return triggered;
  }

  // Ends a long press that is still running after the timeout.
  private final Runnable longPressRunnable = new Runnable() {
    @Override
    public final void run() {
      // The ring's long press flag is reset on this path, as in endLongPress.
      setPressed(false);
      longPressActive = false;
      (ringDrawable).setLongPressActive(false);
      touchHandler.cancel();
      if (longPressListener != null) {
        longPressListener.endLongPress();
      }
    }
  };

  @Override
  public final void endLongPress() {
    if (longPressActive) {
      longPressActive = false;
      setPressed(false);
      // Removes the pending timeout so it cannot fire for a press that is already over.
      removeCallbacks(longPressRunnable);
      (ringDrawable).setLongPressActive(false);
      if (longPressListener != null) {
        longPressListener.endLongPress();
      }
    }
  }

  @Override
  // The ring drawable has this view as its callback, so it must be accepted here to be redrawn.
  protected boolean verifyDrawable(Drawable who) {
    return who == ringDrawable || super.verifyDrawable(who);
  }

  @Override
  public void invalidateDrawable(Drawable drawable) {
    super.invalidateDrawable(drawable);
  }

  public void setHollow(boolean hollow) {
    ringDrawable.setHollow(hollow);
  }

  @Override
  protected void setScaleInternal(float s) {
    // Also passes the spring factor to the ring, so the ring follows the button's scale.
    super.setScaleInternal(s);
    (ringDrawable).setScale(s);
  }

  public void setTintFraction(float fraction) {
    (ringDrawable).setTintFraction(fraction);
  }
}
