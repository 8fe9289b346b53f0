/*
 * GestureCallback whose methods all do nothing. onScroll returns true, so MultiTouchController
 * claims every down. Four methods are final; subclasses can only override onGestureStart,
 * onAnimationChanged, onRotate and onSwipe.
 */
package com.facebook.flash.app.view;

public class NoOpMultiTouchListener implements GestureCallback {

    @Override
    public final boolean onScroll(float x, float y) {
        return true;
    }

    @Override
    public void onGestureStart() {
        // default no-op
    }

    @Override
    public void onAnimationChanged(boolean primaryPointerUp, float y) {
        // default no-op
    }

    @Override
    public final void onGestureEnd() {
        // default no-op
    }

    @Override
    public final void onScaleAtPoint(float x, float dx, float dy) {
        // default no-op
    }

    @Override
    public void onRotate(float amount) {
        // default no-op
    }

    @Override
    public final void onZoom(float amount) {
        // default no-op
    }

    @Override
    public void onSwipe(float Y) {
        // default no-op
    }
}
