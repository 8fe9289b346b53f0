/*
 * Builds a NotificationDisplayer by resolving each constructor dependency through
 * NotificationModule's lookup helpers, with this provider acting as the injector.
 */
package com.facebook.flash.app.notification;

import android.content.Context;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.chat.session.ChatSession2;
import com.facebook.inject.AutoProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class NotificationDisplayerProvider extends AutoProvider {
    @Override
    public final Object get() {
        // Each call constructs a new displayer; reuse depends on the Singleton scope applied to
        // this binding in NotificationBindings.
        return createDisplayer();
    }

    private NotificationDisplayer createDisplayer() {
        ObjectMapper objectMapper = NotificationModule.getObjectMapper(this);
        ChatSession2 chatSessionChecker = NotificationModule.getChatSessionChecker(this);
        NotificationStore notificationIdStore = NotificationModule.getNotificationIdStore(this);
        Context context = NotificationModule.getContext(this);
        FlashAnalyticsLogger analyticsLogger = NotificationModule.getAnalyticsLogger(this);
        return new NotificationDisplayer(objectMapper, chatSessionChecker, notificationIdStore, context, analyticsLogger);
    }
}
