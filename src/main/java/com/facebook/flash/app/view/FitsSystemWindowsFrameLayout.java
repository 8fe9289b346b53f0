/*
 * Reads adjustResize from XML once in the constructor and turns on fitsSystemWindows, so the
 * system delivers insets to fitSystemWindows, which turns them into padding. The scroll controller
 * can be set at any time; while none is set, only the frame's own scrolling is reported.
 */
package com.facebook.flash.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.StyleableIds;

/**
 * A frame that fits the system windows: it pads its content by the status bar, and with
 * adjustResize also by the bottom inset (the keyboard). A scroll controller may claim its gestures from the
 * pager around it.
 */
public class FitsSystemWindowsFrameLayout extends FrameLayout {
    private boolean adjustResize;
    private ScrollController scrollController;

    public FitsSystemWindowsFrameLayout(Context context) {
        this(context, null);
    }

    public FitsSystemWindowsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FitsSystemWindowsFrameLayout);
        // Without the attribute the frame drops the bottom inset.
        adjustResize = a.getBoolean(StyleableIds.FitsSystemWindowsFrameLayout_adjustResize, false);
        a.recycle();
        setFitsSystemWindows(true);
    }

    public final void setScrollController(ScrollController scrollController) {
        this.scrollController = scrollController;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // The direction argument is not passed to the controller: if it can scroll horizontally,
        // both directions report true.
        return (scrollController != null && scrollController.canScrollHorizontally())
                || super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return (scrollController != null && scrollController.canScrollVertically())
                || super.canScrollVertically(direction);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected boolean fitSystemWindows(Rect insets) {
        // The bottom inset (the keyboard when it shows) is kept only by a frame that resizes.
        setPadding(insets.left, insets.top, insets.right, adjustResize ? insets.bottom : 0);
        // Returning true consumes the insets, so child views don't apply them a second time.
        return true;
    }
}
