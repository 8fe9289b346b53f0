/*
 * Tracks one touch stream from its raw screen coordinates and a VelocityTracker. Downs record the
 * origin, moves decide whether a downward swipe has started and then report progress, and ups
 * check for a fast vertical fling. Enabled, swiping and the tracker are all reset between gestures
 * by resetSwipe or by recycling.
 */
package com.facebook.flash.app.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.facebook.flash.common.DisplayUtils;
import com.google.common.base.Preconditions;

/**
 * Detects a vertical swipe gesture when touch events are forwarded along to {@link #onTouchEvent}.
 * After detecting a swipe start, supplies a notification for every move event. On every up or
 * cancel event, a swipe cancel notification is sent.
 */
public final class SwipeDetector {

  /**
   * The thresholds are converted from dp to pixels once, when the class loads.
   */
  private static final int SWIPE_START_THRESHOLD = DisplayUtils.dpToPx(20);

  private static final int SWIPE_DISMISS_THRESHOLD = DisplayUtils.dpToPx(80);

  private static final float MIN_FLING_VELOCITY = DisplayUtils.dpToPx(800.0F);

  private SwipeListener listener;

  private boolean enabled = true;

  private boolean swiping;

  private float startX;

  private float startY;

  private VelocityTracker velocityTracker;

  public SwipeDetector(SwipeListener listener) {
    Preconditions.checkNotNull(listener);
    this.listener = listener;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * When disabled, events are neither recorded nor tracked, so a gesture that begins while
   * disabled has no recorded origin.
   */
  public boolean onTouchEvent(MotionEvent event) {
    if (!enabled) {
      return false;
    }

    // The tracker may have been recycled by a dismiss, so it is obtained again here before use.
    ensureVelocityTracker();
    velocityTracker.addMovement(event);

    // Unmasked getAction means that pointer down and up events for extra fingers match no case and
    // are ignored.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startX = event.getRawX();
        startY = event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        handleMove(event);
        break;
      case MotionEvent.ACTION_UP:
        handleUp();
        break;
      case MotionEvent.ACTION_CANCEL:
        resetSwipe();
        break;
    }

    // Events are claimed only after a swipe has started, so taps and sideways drags pass through.
    return swiping;
  }

  private void handleMove(MotionEvent event) {
    float x = event.getRawX();
    float y = event.getRawY();

    // Raw screen coordinates are used, so the deltas are unaffected by any translation of the view
    // itself.
    float deltaX = x - startX;
    float deltaY = y - startY;

    // Only downward motion more than twice the sideways motion starts a swipe. At a density of 1,
    // dx 8 and dy 25 start one (25 > 16, 25 > 20), and the first onSwipeMove reports 25 - 20 = 5.
    if (!swiping && deltaY > 2 * Math.abs(deltaX) && deltaY > SWIPE_START_THRESHOLD) {
      swiping = true;
    }
    if (swiping) {
      listener.onSwipeMove(deltaY - SWIPE_START_THRESHOLD);

      // Dragging past the dismiss distance counts as a fling even without an up, and the tracker
      // is dropped.
      if (deltaY > SWIPE_DISMISS_THRESHOLD) {
        recycleVelocityTracker();
        listener.onSwipeFling();
      }
    }
  }

  private void handleUp() {
    // Units of 1000 give velocities in pixels per second. The absolute values mean upward flings
    // pass this test too.
    velocityTracker.computeCurrentVelocity(1000);
    float xVelocity = Math.abs(velocityTracker.getXVelocity());
    float yVelocity = Math.abs(velocityTracker.getYVelocity());

    // The reset runs first, so on a fast up onSwipeCancel is called before onSwipeFling.
    resetSwipe();
    // At a density of 1, a y velocity of 1200 with an x velocity of 300 passes (1200 > 600, 1200 >
    // 800) and flings.
    if (yVelocity > 2 * xVelocity && yVelocity > MIN_FLING_VELOCITY) {
      listener.onSwipeFling();
    }
  }

  private void resetSwipe() {
    // Clearing the tracker keeps the velocity of the next gesture free of old samples.
    // onSwipeCancel fires on every up and cancel, even when no swipe had started.
    velocityTracker.clear();
    swiping = false;
    listener.onSwipeCancel();
  }

  private void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  private void recycleVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }
}
