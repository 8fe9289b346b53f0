/*
 * Maps the authority of an incoming intent's data URI to a screen and starts it. route lowercases
 * the authority and tries internal_settings first when the caller allows it, then the tab names. A
 * tab match is logged to analytics before returning. Each start reports success as an
 * already-completed future of true, and an unmatched authority gives an already-completed false.
 * getInstance lazily builds a shared instance from the application injector.
 */
package com.facebook.flash.app;

import android.content.Context;
import android.content.Intent;

import com.facebook.content.intent.ServiceStarter;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.settings.internal.InternalSettingsActivity;
import com.facebook.flash.common.AppSettings;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Locale;

import javax.inject.Singleton;

/**
 * Launches activities based on deep links.
 */
@Singleton
public class DeepLinkRouter {
    /**
     * volatile so that the unlocked read in getInstance sees a fully built object written by
     * another thread.
     */
    private static volatile DeepLinkRouter instance;

    private final AppSettings settings;
    private final FlashAnalyticsLogger analytics;

    /**
     * Package-private, so instances come from DeepLinkRouterProvider or getInstance.
     */
    DeepLinkRouter(final AppSettings settings, final FlashAnalyticsLogger analytics) {
        this.settings = settings;
        this.analytics = analytics;
    }

    public final ListenableFuture<Boolean> route(final Context context, final Intent intent, final boolean
            routeForInvalidUrl) {
        // Without a data URI there is nothing to route, so the result is an already-completed
        // false.
        if (intent.getData() == null) {
            return Futures.immediateFuture(false);
        }

        final String deepLink = intent.getData().getAuthority();
        // A URI with no authority returns null rather than a future, so callers must check for
        // null.
        if (deepLink == null) {
            return null;
        }
        // Locale.US keeps the lowercasing independent of the device locale, so "CAMERA" matches
        // the "camera" case on every device.
        final String deepLinkLower = deepLink.toLowerCase(Locale.US);

        ListenableFuture<Boolean> success = null;

        // internal_settings is reachable only when routeForInvalidUrl is true. When it is false,
        // that authority falls through to routeTab, matches nothing and yields false.
        if (routeForInvalidUrl) {
            success = routeSimple(context, deepLinkLower);
            if (success != null) {
                return success;
            }
        }

        // Only tab routes are logged, so an internal_settings route returns above without an
        // analytics event.
        success = routeTab(context, deepLinkLower, intent);
        if (success != null) {
            logDeepLink(intent, deepLinkLower);
            return success;
        }
        return Futures.immediateFuture(false);
    }

    private void logDeepLink(final Intent intent, final String deepLinkLower) {
        // The event map always holds notification_type and authority. A missing notification_type
        // is logged as "-1". sender_id and message_id are added only when present and non-empty.
        final String senderId = intent.getStringExtra("sender_id");
        final String messageId = intent.getStringExtra("message_id");

        final ImmutableMap.Builder extras =
                ImmutableMap.builder().put(
                        "notification_type",
                        String.valueOf(intent.getIntExtra("notification_type",
                                -1))).put("authority",
                        deepLinkLower);

        if (!Strings.isNullOrEmpty(senderId)) {
            extras.put("sender_id", senderId);
        }
        if (!Strings.isNullOrEmpty(messageId)) {
            extras.put("message_id", messageId);
        }

        analytics.logEvent(FlashEvents.DEEP_LINK_OPENED, extras.build());
    }

    /**
     * Returns {@code null} if the authority is not handled here.
     */
    private static ListenableFuture<Boolean> routeSimple(final Context context, final String deepLinkLower) {
        switch (deepLinkLower) {
            case "internal_settings":
                return openInternalSettings(context);
            default:
                return null;
        }
    }

    private ListenableFuture<Boolean> routeTab(final Context context,
                                 final String deepLinkLower, final Intent intent) {
        // chat and inbox both open tab 1. Any other authority falls out of the switch and returns
        // null, so route reports false.
        switch (deepLinkLower) {
            case "camera":
                return openCamera(context, intent);
            case "chat":
            case "inbox":
                return openChatTab(context);
            case "stories":
                return openStories(context);
            case "friends":
                return openFriends(context);
            case "nux":
                return openNux(context);
        }
        return null;
    }

    private static ListenableFuture<Boolean> openCamera(final Context context, final Intent intent) {
        final Intent activityIntent = new Intent(context, MainActivity.class);
        // Tab index 0 is the camera. The chat, stories and friends methods below use 1, 2 and 3.
        activityIntent.putExtra("TAB_EXTRA", 0);

        // Notification type 16 opens the masks selector right away.
        if (intent.getIntExtra("notification_type", 0) == 16) {
            activityIntent.putExtra("SHOW_MASKS_SELECTOR", true);
        }

        return startActivity(context, activityIntent);
    }

    private static ListenableFuture<Boolean> openChatTab(final Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("TAB_EXTRA", 1);
        return startActivity(context, intent);
    }

    private static ListenableFuture<Boolean> openStories(final Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("TAB_EXTRA", 2);
        return startActivity(context, intent);
    }

    private static ListenableFuture<Boolean> openFriends(final Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("TAB_EXTRA", 3);
        return startActivity(context, intent);
    }

    private ListenableFuture<Boolean> openNux(final Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        // The NUX flag is set before the activity starts. Unlike the tab routes, no TAB_EXTRA is
        // put on the intent.
        settings.setShowNux(true);
        return startActivity(context, intent);
    }

    private static ListenableFuture<Boolean> openInternalSettings(final Context context) {
        final Intent intent = new Intent(context, InternalSettingsActivity.class);
        return startActivity(context, intent);
    }

    private static ListenableFuture<Boolean> startActivity(final Context context, final Intent intent) {
        // The future is true as soon as ServiceStarter.start returns. It does not wait for, or
        // reflect, the activity actually opening.
        ServiceStarter.start(intent, context);
        return Futures.immediateFuture(true);
    }

    public static final DeepLinkRouter getInstance(final Injector2 fbInjector) {
        // The unsynchronized null check skips the lock once an instance exists.
        if (instance == null) {
            synchronized (DeepLinkRouter.class) {
                // When ScopeGuard.enter returns null, nothing is built and this call returns the
                // current instance, which may still be null. Otherwise guard.exit runs in finally
                // even if construction throws.
                final ScopeGuard guard = ScopeGuard.enter(instance, fbInjector);
                if (null != guard) {
                    try {
                        Injector injector = fbInjector.getApplicationInjector();
                        instance =
                                new DeepLinkRouter(FlashInjectionModule.provideAppSettings(injector),
                                        FlashInjectionModule.provideAnalytics(injector));
                    } finally {
                        guard.exit();
                    }
                }
            }
        }
        return instance;
    }
}
