/*
 * Routes taps on a TextView's compound drawables to click listeners for each side. The constructor
 * makes itself the view's touch listener and passes every event to a GestureDetector, whose
 * DrawableTouchListener hit-tests the drawables and reads the listener array back through this
 * handler. Only the right side has a setter.
 */
package com.facebook.flash.app.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class DrawableClickHandler implements View.OnTouchListener {

    final TextView textView;
    // Indexed like getCompoundDrawables(): left, top, right, bottom.
    final View.OnClickListener[] drawableListeners = new View.OnClickListener[4];

    private final GestureDetector gestureDetector;

    public DrawableClickHandler(TextView textView) {

        this.textView = textView;
        // setOnTouchListener replaces any touch listener already set on the view, so this handler
        // must be the view's only one.
        this.textView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this.textView.getContext(),
                new DrawableTouchListener(this));
    }

    public void setRightDrawableListener(View.OnClickListener listener) {
        this.drawableListeners[2] = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
