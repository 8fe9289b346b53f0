/*
 * Keeps one repeating alarm that starts this intent service about every four hours; each start
 * asks the injected MobileConfigUpdater to schedule an update. ensureScheduled probes for an
 * existing PendingIntent and registers the alarm, plus one immediate start, only when none exists.
 * The updater field is set by member injection at the top of each onHandleIntent call.
 */
package com.facebook.flash.service.scheduler;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.facebook.content.intent.ServiceStarter;
import com.facebook.flash.app.mobileconfig.MobileConfigUpdater;
import com.facebook.inject.Injector;

/**
 * Intent service started by an inexact repeating alarm every 4 hours;
 * each run asks the injected updater to update the MobileConfig.
 */
@SuppressLint("BadMethodUse-android.app.PendingIntent.getService")
public class FlashMobileConfigScheduler extends IntentService {
  /**
   * Used both as the delay before the first alarm and as the repeat interval.
   */
  private static final long PERIOD = AlarmManager.INTERVAL_HOUR * 4;
  private MobileConfigUpdater mobileConfigFetcher;

  public FlashMobileConfigScheduler() {
    super("flash_mobile_config_scheduler");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Injection has to come before the updater call, because injectFetcher is what sets the field.
    Injector.inject(FlashMobileConfigScheduler.class, this);
    mobileConfigFetcher.scheduleUpdate();
  }

  public static synchronized void ensureScheduled(Context context) {
    // With FLAG_NO_CREATE the lookup returns null when no matching PendingIntent exists, which is
    // taken to mean no alarm is registered yet.
    if (createPendingIntent(context, PendingIntent.FLAG_NO_CREATE) == null) {
      scheduleAlarm(context);
    }
  }

  private static synchronized void scheduleAlarm(Context context) {
    PendingIntent pendingIntent = createPendingIntent(context, 0);
    AlarmManager alarmManager =
        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.setInexactRepeating(
        AlarmManager.ELAPSED_REALTIME,
        SystemClock.elapsedRealtime() + PERIOD,
        PERIOD,
        pendingIntent);
    // Also run once right away instead of waiting for the first alarm.
    ServiceStarter.startService(new Intent(context, FlashMobileConfigScheduler.class),
        context);
  }

  static void injectFetcher(FlashMobileConfigScheduler service,
      MobileConfigUpdater fetcher) {
    service.mobileConfigFetcher = fetcher;
  }

  private static PendingIntent createPendingIntent(Context context, int flags) {
    return PendingIntent.getService(context, 0,
        new Intent(context, FlashMobileConfigScheduler.class),
        flags);
  }
}
