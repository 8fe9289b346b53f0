/*
 * Recognizes taps, and long presses when a LongPressListener is supplied. A down records position
 * and time, then posts a delayed message to its own Handler. If the message arrives while still
 * pressed, the long press fires. An up inside both the slop radius and the tap timeout reports a
 * tap; otherwise it reports a long-press release if one fired.
 */
package com.facebook.flash.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class TapGestureDetector implements Handler.Callback {

    /**
     * Handler(Callback) binds to the constructing thread's Looper, so the detector must be built
     * on a Looper thread such as the main thread.
     */
    private final Handler handler = new Handler(this);
    private final OnTapListener tapListener;
    private LongPressListener longPressListener;
    private final int tapTimeout;

    /**
     * Stored squared so the up check avoids a square root: a slop of 16 gives 256.
     */
    private final int touchSlopSquared;
    private float downX;
    private float downY;
    private long downTime;
    private boolean pressed = false;
    private boolean longPressTriggered = false;

    public TapGestureDetector(Context context, OnTapListener tapListener,
        boolean doubleTapSlop) {
        final ViewConfiguration config = ViewConfiguration.get(context);
        int touchSlop = config.getScaledTouchSlop();
        int tapTimeout = ViewConfiguration.getTapTimeout();

        // Doubling widens both limits: a system slop of 8 becomes 16, and the tap timeout doubles
        // too.
        if (doubleTapSlop) {
            touchSlop *= 2;
            tapTimeout *= 2;
        }

        this.tapTimeout = tapTimeout;
        this.touchSlopSquared = touchSlop * touchSlop;

        this.tapListener = tapListener;
    }

    /**
     * The long-press listener also serves as the tap listener, and doubled slop and timeout are
     * always used.
     */
    public TapGestureDetector(Context context,
        LongPressListener longPressListener) {
        this(context, longPressListener, true);
        this.longPressListener = longPressListener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            downX = event.getX();
            downY = event.getY();
            downTime = SystemClock.uptimeMillis();

            pressed = true;
            longPressTriggered = false;

            // Drops any message left from an earlier press before scheduling the new one, so only
            // one long-press timer is pending at a time.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, tapTimeout);
            return true;
        }

        case MotionEvent.ACTION_UP: {
            final float x = event.getX();
            final float y = event.getY();
            final float deltaX = downX - x;
            final float deltaY = downY - y;
            final long time = SystemClock.uptimeMillis();

            // Moves are not tracked; slop is only checked here. A release 10 px right and 10 px
            // down from the down gives 200, which is within 256.
            final boolean withinSlopRadius = (deltaX * deltaX)
                + (deltaY * deltaY) <= touchSlopSquared;
            final boolean withinTimeout = (time - downTime) <= tapTimeout;

            if (pressed && withinSlopRadius && withinTimeout) {
                pressed = false;
                tapListener.onTap(x, y);
            } else if (longPressTriggered && longPressListener != null) {
                longPressListener.onLongPressRelease();
            }

            pressed = false;
            handler.removeMessages(0);
            return true;
        }

        // Clearing pressed makes any pending message a no-op, though the message itself stays
        // queued.
        case MotionEvent.ACTION_CANCEL: {
            pressed = false;
            return false;
        }

        default: {
            return false;
        }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (longPressListener != null && pressed) {
            longPressTriggered = true;
            longPressListener.onLongPress();
        }

        return true;
    }
}
