/*
 * Sends login-flow analytics events. Each call builds an immutable map that starts with the
 * install ID read from the context through InstallIdStore, adds any caller extras, and passes the
 * event and map to FlashAnalyticsLogger. create assembles an instance from LoginProviders.
 */
package com.facebook.flash.app.login;

import android.content.Context;

import com.facebook.analytics2.logger.EventType;
import com.facebook.device.install.InstallIdStore;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.inject.Injector2;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Event logger for login workflow.
 */
public class LoginEventLogger {
    private final FlashAnalyticsLogger analyticsLogger;
    private final Context context;

    public LoginEventLogger(final FlashAnalyticsLogger analyticsLogger,
                            final Context context) {
        this.analyticsLogger = analyticsLogger;
        this.context = context;
    }

    public final void logEvent(final EventType event, final Map<String, String> extras) {
        // ImmutableMap.Builder.build throws IllegalArgumentException on duplicate keys, so extras
        // must not contain "install_id".
        final ImmutableMap.Builder extraBuilder = ImmutableMap.builder()
                .put(
                        "install_id",
                        InstallIdStore.getInstallId(context)
                );
        // A null extras map is allowed; the event then carries only the install ID.
        if (extras != null) {
            extraBuilder.putAll(extras);
        }

        analyticsLogger.logEvent(event, extraBuilder.build());
    }

    public static final LoginEventLogger create(final Injector2 injector) {
        return new LoginEventLogger(LoginProviders.provideAnalyticsLogger(injector), LoginProviders.provideContext(injector));
    }
}
