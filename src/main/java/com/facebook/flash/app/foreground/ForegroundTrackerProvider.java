/*
 * Builds a new ForegroundTracker from the module's clock and main-thread scheduler each time get
 * is called. Only the singleton-scoped binding in SessionBindings makes it a single tracker.
 */
package com.facebook.flash.app.foreground;

import com.facebook.inject.AutoProvider;

public final class ForegroundTrackerProvider extends AutoProvider {
    @Override
    public final Object get() {
        return createTracker();
    }

    private ForegroundTracker createTracker() {
        return new ForegroundTracker(SessionModule.provideClock(this), SessionModule.provideScheduledExecutor(this));
    }
}
