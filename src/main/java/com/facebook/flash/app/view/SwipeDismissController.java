/*
 * Lets a view be dragged downward and dismissed. A SwipeDetector feeds its callbacks back here.
 * Moves translate the view, a fling slides it out and then notifies the OnSettledListener, and a
 * cancel slides it back with the detector paused. Once dismissing is set it never clears, and all
 * later touches are consumed.
 */
package com.facebook.flash.app.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.facebook.flash.app.view.animation.ViewAnimations;

public final class SwipeDismissController implements SwipeListener {

  private final View view;

  private final OnSettledListener listener;

  final SwipeDetector swipeDetector;

  ViewPropertyAnimator pendingAnimator;

  private boolean dismissing;

  public SwipeDismissController(View view, OnSettledListener listener) {
    this.view = view;
    this.listener = listener;
    swipeDetector = new SwipeDetector(this);
  }

  public boolean onTouchEvent(MotionEvent event) {
    // The short-circuit keeps events away from the detector once a dismiss has begun.
    return dismissing || swipeDetector.onTouchEvent(event);
  }

  public boolean onInterceptTouchEvent(MotionEvent event) {
    return dismissing || swipeDetector.onTouchEvent(event);
  }

  @Override
  public void onSwipeMove(float yDelta) {
    // Upward drags are clamped to 0, so the view never moves above its resting place.
    view.setTranslationY(yDelta > 0 ? yDelta : 0);
  }

  @Override
  public void onSwipeFling() {
    // SwipeDetector calls onSwipeCancel just before this on a fast up, so this slide-out replaces
    // the slide-back animator that call began.
    dismissing = true;
    pendingAnimator = ViewAnimations.slideVertically(view, false, new Runnable() {
      @Override
      public void run() {
        notifyDismissed();
      }
    });
  }

  @Override
  public void onSwipeCancel() {
    // The detector stays off until the slide-back ends. Because every up triggers this, even a
    // plain tap briefly disables swiping.
    swipeDetector.setEnabled(false);
    pendingAnimator = ViewAnimations.slideVertically(view, true, new Runnable() {
      @Override
      public void run() {
        pendingAnimator = null;
        swipeDetector.setEnabled(true);
      }
    });
  }

  void notifyDismissed() {
    if (listener != null) {
      listener.onSettled();
    }
  }
}
