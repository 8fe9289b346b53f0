/*
 * Brightens the screen briefly by raising the window brightness to full and covering the activity
 * with an opaque white view, then restores both one second later. boostBrightness and
 * restoreBrightness can be called from any thread; they run the window work on the main thread,
 * posting through a main-looper Handler when needed. A java.util.Timer drives the automatic reset,
 * and the boosted flag stops the overlay from being added or removed twice.
 */
package com.facebook.cameracore.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public final class ScreenBrightnessBooster {

    private final Handler mainHandler;
    private View overlayView;
    private LinearLayout.LayoutParams layoutParams;
    private boolean boosted;
    private Timer resetTimer;

    public ScreenBrightnessBooster(Context context) {
        overlayView = new View(context);
        // -1 is opaque white as an ARGB int, and -1 layout sizes are MATCH_PARENT, so the overlay
        // fills its parent.
        overlayView.setBackgroundColor(-1);
        layoutParams = new LinearLayout.LayoutParams(-1, -1);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void boostBrightness(final BrightnessCallback callback) {
        // Cancelling first stops a pending reset from firing between this call and the overlay
        // being shown.
        cancelTimer();
        if (isMainThread()) {
            showOverlay(callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    showOverlay(callback);
                }
            });
        }

    }

    public final void restoreBrightness() {
        cancelTimer();
        if (isMainThread()) {
            removeOverlay();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    removeOverlay();
                }
            });
        }

    }

    /**
     * Reports whether the overlay is attached. The flag changes only inside showOverlay and
     * removeOverlay.
     */
    public final boolean isBoosted() {
        return boosted;
    }

    /**
     * Only the first call while not boosted shows the overlay, but every call restarts the reset
     * timer; the context must be an Activity or the cast throws.
     */
    final void showOverlay(BrightnessCallback callback) {
        if (!boosted) {
            boosted = true;
            Activity activity = (Activity) overlayView.getContext();
            Window window = activity.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // 1.0F forces full brightness for this window only.
            attrs.screenBrightness = 1.0F;
            window.setAttributes(attrs);
            window.addContentView(overlayView, layoutParams);
            if (callback != null) {
                callback.onShown();
            }
        }

        cancelTimer();
        resetTimer = new Timer();
        // The task runs on the Timer's own thread, so it goes through restoreBrightness, which
        // posts removeOverlay back to the main thread. Each repeated boost pushes the reset one
        // second further out.
        resetTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                restoreBrightness();
            }
        }, 1000L);

    }

    final void removeOverlay() {
        if (boosted) {
            Activity activity = (Activity) overlayView.getContext();
            Window window = activity.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // -1.0F removes the override and hands brightness back to the system setting.
            attrs.screenBrightness = -1.0F;
            window.setAttributes(attrs);
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
            boosted = false;
        }

    }

    /**
     * True only on the thread running the main Looper. Looper.myLooper() returns null on threads
     * without a Looper, and null compares unequal.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void cancelTimer() {
        if (resetTimer != null) {
            // A cancelled Timer cannot schedule new tasks, so it is dropped and a new Timer is
            // made for each reset.
            resetTimer.cancel();
            resetTimer = null;
        }

    }
}
