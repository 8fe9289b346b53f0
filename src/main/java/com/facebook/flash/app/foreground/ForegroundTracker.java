/*
 * Tracks whether any of the app's activities is resumed by counting resume and pause callbacks,
 * and posts sticky AppActivityEvent values on EventBus. It posts 0 when the count rises from zero
 * with no background timer pending. It posts 1 when the count has stayed at zero for five seconds.
 * A pause that brings the count to zero schedules the background task on the injected scheduler,
 * and a resume before the task fires cancels it, so a quick switch between activities posts
 * nothing. Count changes run under the instance lock, and the injected clock stamps every resume
 * and pause.
 */
package com.facebook.flash.app.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.common.time.Clock;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.events.AppActivityEvent;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Single instance made by getInstance. It is volatile so that the unlocked null check sees a
     * fully built tracker.
     */
    private static volatile ForegroundTracker instance;
    private static final String TAG = ForegroundTracker.class.getSimpleName();
    /**
     * Number of resumed activities not yet paused; it is kept from going below zero.
     */
    private int activeCount = 0;
    /**
     * Clears the pending handle before posting, so the next resume finds no timer and posts the
     * foreground event again.
     */
    private final Runnable backgroundTask = new Runnable() {
        @Override
        public final void run() {
            ForegroundTracker.this.pendingBackground = null;
            EventBus.getDefault().postSticky(new AppActivityEvent(1));
        }
    };
    private final Clock clock;
    /**
     * Handle of the scheduled background task, or null when none is pending.
     */
    ScheduledFuture pendingBackground;
    /**
     * Records whether the latest callback was a resume; it is written after the count has changed.
     */
    private volatile boolean resumed;
    private final ScheduledExecutorService scheduler;
    /**
     * Set only when a foreground event is posted; the pause and resume times below are set on
     * every callback.
     */
    private volatile long sessionStartMillis;
    private volatile long lastPausedMillis;
    private volatile long lastResumedMillis;

    public ForegroundTracker(Clock a2, @MainThread ScheduledExecutorService scheduledExecutorService) {
        this.clock = a2;
        this.scheduler = scheduledExecutorService;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists. If ScopeGuard.enter
     * returns null, nothing is built and the current instance, possibly null, is returned.
     */
    public static final ForegroundTracker getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                ScopeGuard scope = ScopeGuard.enter(instance, injector);
                if (scope != null) {
                    try {
                        Injector applicationInjector = injector.getApplicationInjector();
                        instance = new ForegroundTracker(SessionModule.provideClock(applicationInjector), SessionModule.provideScheduledExecutor(applicationInjector));
                    } finally {
                        scope.exit();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * No callbacks arrive, and so no events are posted, until this is called.
     */
    public final void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The count changes first, inside the lock; the resumed flag and the timestamp follow.
        incrementActive();
        this.resumed = true;
        this.lastResumedMillis = this.clock.now();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The count is lowered, and the timer possibly scheduled, before the pause is stamped.
        decrementActive();
        this.lastPausedMillis = this.clock.now();
        this.resumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Synchronized so it reads the count under the same lock that changes it.
     */
    public final synchronized boolean isForeground() {
        return this.activeCount > 0;
    }

    private synchronized void incrementActive() {
        // Runs before the increment, so the check inside sees the count as it was before this
        // resume. Example: 0 active and no timer means a fresh start, and the foreground event is
        // posted.
        dispatchForegroundState();
        this.activeCount++;
        Integer.valueOf(this.activeCount);
    }

    private synchronized void decrementActive() {
        // Keeps a pause without a matching resume from driving the count below zero.
        if (this.activeCount > 0) {
            this.activeCount--;
            Integer.valueOf(this.activeCount);
        }
        // Scheduling happens once the count is 0, unless a background timer is already pending.
        if (this.activeCount == 0 && this.pendingBackground == null) {
            scheduleBackground();
        }
    }

    // Posts the foreground event on a fresh start, or cancels a pending background event.
    private void dispatchForegroundState() {
        // Example: count 0 and no timer posts 0 and stamps the session start. Count 0 with a timer
        // from a pause 2 s ago cancels the timer and posts nothing. Count above 0 with no timer
        // does nothing.
        if (this.pendingBackground == null && !isForeground()) {
            EventBus.getDefault().postSticky(new AppActivityEvent(0));
            this.sessionStartMillis = this.clock.now();
        } else if (this.pendingBackground != null) {
            // cancel(false) does not interrupt a task that has already started.
            this.pendingBackground.cancel(false);
            this.pendingBackground = null;
        }
    }

    // The app counts as backgrounded only if no activity resumes within five seconds.
    private void scheduleBackground() {
        this.pendingBackground = this.scheduler.schedule(this.backgroundTask, 5000L, TimeUnit.MILLISECONDS);
    }
}
