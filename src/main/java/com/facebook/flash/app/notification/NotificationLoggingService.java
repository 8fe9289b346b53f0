/*
 * Logs a dismissal analytics event when a posted notification is dismissed. The displayer's delete
 * PendingIntent starts this IntentService, which copies the intent extras into a map and logs them
 * on the IntentService worker thread.
 */
package com.facebook.flash.app.notification;

import android.app.IntentService;
import android.content.Intent;

import com.facebook.staticdi.BindingFactory;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.inject.Injector;
import javax.inject.Provider;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

public class NotificationLoggingService extends IntentService {

    /**
     * Holds an unset placeholder until onCreate runs member injection, which replaces it through
     * setAnalyticsLoggerProvider.
     */
    private Provider<FlashAnalyticsLogger> analyticsLoggerProvider = BindingFactory.unset();

    static void setAnalyticsLoggerProvider(NotificationLoggingService object, Provider provider) {
        object.analyticsLoggerProvider = provider;
    }

    public NotificationLoggingService() {
        super("NotificationLoggingService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs here, before any onHandleIntent call, because logDismissEvent reads the
        // provider.
        Injector.inject(NotificationLoggingService.class, this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // Intents with any other action are ignored.
        if ("intent_action_dismiss_notif".equals(action)) {
            logDismissEvent(intent);
        }

    }

    private void logDismissEvent(Intent intent) {
        ImmutableMap.Builder builder = ImmutableMap.builder();
        // Each extra goes through nullToEmpty because ImmutableMap rejects null values. For
        // example, message_id may be put as null by the displayer.
        builder.put("notification_type", Strings.nullToEmpty(intent.getStringExtra("notification_type")))
                .put("sender_id", Strings.nullToEmpty(intent.getStringExtra("sender_id")))
                .put("authority", Strings.nullToEmpty(intent.getStringExtra("authority")))
                .put("message_id", Strings.nullToEmpty(intent.getStringExtra("message_id")));

        FlashAnalyticsLogger analyticsLogger = analyticsLoggerProvider.get();
        analyticsLogger.logEvent(FlashEvents.FLASH_NOTIFICATION_DISMISSED, builder.build());
    }
}
