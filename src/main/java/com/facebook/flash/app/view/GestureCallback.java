package com.facebook.flash.app.view;

/**
 * What MultiTouchController reports from the touch stream it follows: the first finger down, the
 * second finger joining and leaving, one- and two-finger moves with the change in span and angle,
 * and the end of the stream.
 */
public interface GestureCallback {
    /**
     * The first finger went down; true claims the rest of the stream.
     */
    boolean onScroll(float x, float y);

    /**
     * A second finger went down: a two-finger gesture starts.
     */
    void onGestureStart();

    /**
     * A finger went up: the primary one when primaryPointerUp (the stream ends), else the first
     * of two, leaving the other.
     */
    void onAnimationChanged(boolean primaryPointerUp, float y);

    /**
     * The second finger went up: the two-finger gesture ends.
     */
    void onGestureEnd();

    /**
     * The fingers moved by dx, dy from where they started.
     */
    void onScaleAtPoint(float y, float dx, float dy);

    /**
     * The distance between the two fingers changed by this much since the gesture started.
     */
    void onRotate(float spanDelta);

    /**
     * The angle between the two fingers changed by this many degrees since the gesture started.
     */
    void onZoom(float angleDelta);

    /**
     * The stream was cancelled.
     */
    void onSwipe(float y);
}
