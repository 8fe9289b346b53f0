/*
 * Creates a PlayServicesChecker from the MainThread executor, analytics logger and server config
 * looked up through NotificationModule, building a new checker on each get() call.
 */
package com.facebook.flash.app.notification;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.inject.AutoProvider;

import java.util.concurrent.ExecutorService;

public final class PlayServicesCheckerProvider extends AutoProvider {
    @Override
    public final Object get() {
        return createChecker();
    }

    private PlayServicesChecker createChecker() {
        ExecutorService executorService = NotificationModule.getExecutorService(this);
        FlashAnalyticsLogger analyticsLogger = NotificationModule.getAnalyticsLogger(this);
        return new PlayServicesChecker(executorService, analyticsLogger, NotificationModule.getAppConfig(this));
    }
}
