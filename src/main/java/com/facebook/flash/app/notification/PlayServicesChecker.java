/*
 * Gates an activity launch on Google Play Services being usable. launchAfterPlayServicesCheck
 * either starts the target at once when the environment skips the check, or waits on the future
 * from checkPlayServices. On the executor, it starts the target for AVAILABLE or ERROR_RESOLVABLE
 * and otherwise logs and finishes the calling activity. A first user-resolvable error shows a
 * dialog whose OK button completes the pending future. A default-preferences flag records that the
 * dialog was shown.
 */
package com.facebook.flash.app.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.StringResourceIds;
import com.facebook.base.app.AppContext;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.FlashEnvironment;
import com.facebook.inject.Injector2;
import com.facebook.content.intent.ServiceStarter;
import com.facebook.debug.log.Logger;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutorService;

@SuppressLint({"SharedPreferencesUse", "BadImport-AlertDialog"})
public class PlayServicesChecker {
    static final String TAG = PlayServicesChecker.class.getSimpleName();
    private final ExecutorService executor;
    final FlashAnalyticsLogger analyticsLogger;
    private final ServerConfig appConfig;
    // The future returned while the dialog is up. Its OK handler completes it with
    // ERROR_RESOLVABLE and sets this field back to null.
    SettableFuture<PlayServicesAvailability> pendingResolution;

    public static final PlayServicesChecker getInstance(Injector2 injector) {
        // Not cached: every call builds a new checker with its own pendingResolution.
        return new PlayServicesChecker(NotificationModule.getExecutorService(injector), NotificationModule.getAnalyticsLogger(injector), NotificationModule.getAppConfig(injector));
    }

    public PlayServicesChecker(@MainThread ExecutorService executor2, FlashAnalyticsLogger analyticsLogger2, ServerConfig appConfig2) {
        this.executor = executor2;
        this.analyticsLogger = analyticsLogger2;
        this.appConfig = appConfig2;
    }

    private void showMissingPlayServicesDialog(Context context) {
        new AlertDialog.Builder(context).setTitle(StringResourceIds.notification_no_google_play_services_title).setMessage(StringResourceIds.notification_no_google_play_services_text).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Completes the future at most once; a later click finds the field null and does
                // nothing.
                if (PlayServicesChecker.this.pendingResolution != null) {
                    PlayServicesChecker.this.pendingResolution.set(PlayServicesAvailability.ERROR_RESOLVABLE);
                    PlayServicesChecker.this.pendingResolution = null;
                }
            }
        }).show();
    }

    // Default shared preferences of the application context, so the shown flag persists across
    // launches and is seen by every checker instance.
    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    }

    private static boolean isNoticeShown() {
        return getPreferences().getBoolean("google_play_services_notice_shown", false);
    }

    private static void markNoticeShown() {
        getPreferences().edit().putBoolean("google_play_services_notice_shown", true).apply();
    }

    // A status of 0 is success and gives AVAILABLE, and a non-resolvable error gives
    // NOT_AVAILABLE. On the first resolvable error, the returned future stays pending until the
    // dialog's OK sets ERROR_RESOLVABLE.
    private ListenableFuture<PlayServicesAvailability> checkPlayServices(Activity activity) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int errorNumber = api.isGooglePlayServicesAvailable(activity);
        if (errorNumber == 0) {
            return Futures.immediateFuture(PlayServicesAvailability.AVAILABLE);
        }
        if (!api.isUserResolvableError(errorNumber)) {
            return Futures.immediateFuture(PlayServicesAvailability.NOT_AVAILABLE);
        }
        // The dialog is shown only once; later checks report the error as resolvable right away.
        boolean isShown = PlayServicesChecker.isNoticeShown();
        if (isShown) {
            return Futures.immediateFuture(PlayServicesAvailability.ERROR_RESOLVABLE);
        }
        // The flag is written before the dialog appears, so it is set even if OK is never pressed.
        PlayServicesChecker.markNoticeShown();
        showMissingPlayServicesDialog(activity);
        this.pendingResolution = SettableFuture.create();
        return this.pendingResolution;
    }

    public final void launchAfterPlayServicesCheck(final Activity activity, final Class<?> targetActivity) {
        // With the check skipped, the target starts directly and the calling activity is not
        // finished.
        if (FlashEnvironment.isPlayServicesCheckSkipped()) {
            startActivity(activity, targetActivity);
        } else {
            Futures.addCallback(checkPlayServices(activity), new FutureCallback() {
                @Override
                public final void onSuccess(Object obj) {
                    onResult((PlayServicesAvailability) obj);
                }

                private void onResult(PlayServicesAvailability result) {
                    // A null result is handled like NOT_AVAILABLE and logged with reason "null".
                    // Both cases finish the calling activity instead of starting the target.
                    if (result == null || result == PlayServicesAvailability.NOT_AVAILABLE) {
                        String key = "reason";
                        String reason = result == null ? "null" : result.toString();
                        PlayServicesChecker.this.analyticsLogger.logEvent(FlashEvents.FLASH_NO_PLAY_SERVICES, ImmutableMap.of(key, reason));
                        PlayServicesChecker.finishActivity(activity);
                        return;
                    }
                    // AVAILABLE and ERROR_RESOLVABLE both proceed to the target activity.
                    PlayServicesChecker.startActivity(activity, targetActivity);
                }

                // A failed future is handled like a null result: it is logged with reason "null"
                // and the activity is finished.
                @Override
                public final void onFailure(Throwable t) {
                    Logger.logError(PlayServicesChecker.TAG, "Error checking play store available", t);
                    PlayServicesChecker.this.analyticsLogger.logEvent(FlashEvents.FLASH_NO_PLAY_SERVICES, ImmutableMap.of("reason", "null"));
                    PlayServicesChecker.finishActivity(activity);
                }
            }, this.executor);
        }
    }

    static void startActivity(Context context, Class<?> targetActivity) {
        // The target is launched from the given context through ServiceStarter; the calling
        // activity is left running.
        ServiceStarter.launchActivity(new Intent(context, targetActivity), context);
    }

    static void finishActivity(Activity activity) {
        activity.finish();
    }
}
