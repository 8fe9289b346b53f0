/*
 * Installs the session bindings and offers static lookups for the clock and for the
 * MainThread-qualified scheduler, which ForegroundTracker and its provider use.
 */
package com.facebook.flash.app.foreground;

import com.facebook.common.time.Clock;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ScheduledExecutorService;

public class SessionModule extends ModuleBase {
    @Override
    protected void configure() {
        SessionBindings.bindSessionDependencies(getBinder());
    }

    /**
     * With static bindings on, the value comes from the key table and the injector is only passed
     * along. Otherwise the injector resolves the MainThread-qualified scheduler. A table entry of
     * another type fails the cast with ClassCastException.
     */
    public static final ScheduledExecutorService provideScheduledExecutor(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (ScheduledExecutorService) BindingLookup.get(BindingKeys.MAIN_SCHEDULED_EXECUTOR, injector);
        }
        return injector.getInstance(ScheduledExecutorService.class, MainThread.class);
    }

    /**
     * Same two-path lookup as the scheduler, but without a qualifier.
     */
    public static final Clock provideClock(Injector2 injector) {
        if (BindingFlags.useStaticBindings) {
            return (Clock) BindingLookup.get(BindingKeys.CLOCK, injector);
        }
        return injector.getInstance(Clock.class);
    }
}
