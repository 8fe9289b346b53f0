/*
 * Hit-tests touches against the compound drawables of DrawableClickHandler's TextView. onDown
 * claims a gesture only when the touch lands in the padding band of a side that holds a drawable.
 * onSingleTapConfirmed then calls the listener of the first matching side with the TextView as
 * argument. Sides are checked left, top, right, bottom, and both methods re-read
 * getCompoundDrawables on each event.
 */
package com.facebook.flash.app.view;

import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

/* package */final class DrawableTouchListener extends
        GestureDetector.SimpleOnGestureListener {

    /* package */final DrawableClickHandler clickHandler;

    /* package */DrawableTouchListener(DrawableClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        boolean result = false;
        Drawable[] compoundDrawables = clickHandler.textView
                .getCompoundDrawables();
        // Breaks on the first side that holds a drawable and contains the touch, so the down is
        // claimed if any side matches.
        for (int i = 0; i < 4; ++i) {
            if (compoundDrawables[i] != null && isInDrawableRegion(i, e)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean result = false;

        Drawable[] compoundDrawables = clickHandler.textView
                .getCompoundDrawables();
        for (int i = 0; i < 4; ++i) {
            // A side needs a drawable, a listener and a hit, all three. The break lets at most one
            // listener fire per tap: at a corner such as (0,0), with both left and top drawables
            // set, only the left listener runs.
            if (compoundDrawables[i] != null
                    && clickHandler.drawableListeners[i] != null
                    && isInDrawableRegion(i, e)) {
                clickHandler.drawableListeners[i]
                        .onClick(clickHandler.textView);
                result = true;
                break;
            }
        }
        return result;
    }

    // Locations follow the order of getCompoundDrawables(): left, top, right, bottom.
    private boolean isInDrawableRegion(int location, MotionEvent e) {
        boolean result;
        // Locations outside 0 to 3 throw; both callers only loop over 0 to 3.
        switch (location) {
        case 0: {
            result = isInLeftRegion(e);
            break;
        }
        case 1: {
            result = isInTopRegion(e);
            break;
        }
        case 2: {
            result = isInRightRegion(e);
            break;
        }
        case 3: {
            result = isInBottomRegion(e);
            break;
        }
        default: {
            throw new IllegalArgumentException("location");
        }
        }
        return result;
    }

    private boolean isInLeftRegion(MotionEvent e) {
        // Compound padding covers the drawable plus its padding, so a left padding of 60 makes the
        // band x from 0 to 60 in view coordinates, edge included.
        return e.getX() <= clickHandler.textView.getCompoundPaddingLeft();
    }

    private boolean isInTopRegion(MotionEvent e) {
        return e.getY() <= clickHandler.textView.getCompoundPaddingTop();
    }

    private boolean isInRightRegion(MotionEvent e) {
        // The band is measured from the right edge: width 300 with compound padding right 48
        // matches x >= 252.
        return e.getX() >= clickHandler.textView
                .getWidth() - clickHandler.textView.getCompoundPaddingRight();
    }

    private boolean isInBottomRegion(MotionEvent e) {
        return e.getY() >= clickHandler.textView
                .getHeight() - clickHandler.textView.getCompoundPaddingBottom();
    }
}
