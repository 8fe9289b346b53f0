/*
 * Performs member injection for NotificationLoggingService by setting its analytics logger
 * provider from NotificationModule.
 */
package com.facebook.flash.app.notification;

import com.facebook.inject.MembersInjector;

public final class NotificationLoggingServiceInjector extends MembersInjector {
    @Override
    public final void injectMembers(Object obj) {
        inject((NotificationLoggingService) obj);
    }

    private void inject(NotificationLoggingService target) {
        NotificationLoggingService.setAnalyticsLoggerProvider(target, NotificationModule.getAnalyticsLoggerProvider(this));
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality is by class alone, so any two instances compare equal.
        return obj instanceof NotificationLoggingServiceInjector;
    }
}
