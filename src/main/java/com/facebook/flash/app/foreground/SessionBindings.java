/*
 * Declares the time, executor and service modules that the session code needs. It binds
 * ForegroundTracker to its provider in singleton scope, so the injector hands out one tracker.
 */
package com.facebook.flash.app.foreground;

import com.facebook.common.time.TimeModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class SessionBindings {
    static void bindSessionDependencies(ModuleBinder moduleBinder) {
        moduleBinder.require(TimeModule.class);
        moduleBinder.require(ExecutorModule.class);
        moduleBinder.require(ServiceModule.class);
        moduleBinder.bind(ForegroundTracker.class).toProvider(new ForegroundTrackerProvider()).inScope(Singleton.class);
    }
}
