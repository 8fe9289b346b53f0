package com.facebook.flash.app.view;

/**
 * Listens for gestures detected by {@link SwipeDetector}.
 */
public interface SwipeListener {

  /**
   * Called every time a move event is dispatched during a swipe event.
   */
  public void onSwipeMove(float yDelta);

  /**
   * Called when a swipe moves past the dismiss distance, or when an up event ends a fast enough
   * vertical fling.
   */
  public void onSwipeFling();

  /**
   * Called when the swipe state is reset, on every up or cancel event.
   */
  public void onSwipeCancel();
}
