package com.facebook.flash.service.scheduler;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.facebook.content.intent.ServiceStarter;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.service.scheduler.job.ScheduledJob;

/**
 * Intent service started by a daily inexact repeating alarm. It runs each
 * registered job that accepts the current network state.
 */
@SuppressLint("BadMethodUse-android.app.PendingIntent.getService")
public class FlashScheduler extends IntentService {
  /**
   * One day in milliseconds, used for both the first delay and the repeat interval.
   */
  private static final long PERIOD = AlarmManager.INTERVAL_DAY;
  /**
   * Static, so the jobs live only as long as the process. After the process restarts, the alarm
   * still exists and fires with jobs null, and nothing runs.
   */
  private static ScheduledJob[] jobs;

  public FlashScheduler() {
    super("flash_scheduler");
  }

  @Override
  protected void onHandleIntent(final Intent intent) {
    // A null or empty job list makes the run a no-op, and the network state is not even queried.
    if ((jobs != null) && (jobs.length != 0)) {
      final int networkStatus = NetworkUtils.getNetworkState(this);
      for (ScheduledJob job : jobs) {
        // Jobs run in array order on the IntentService worker thread. A job that throws stops the
        // later jobs for this run.
        if (job.shouldRun(networkStatus)) {
          job.run();
        }
      }
    }
  }

  /**
   * The alarm is registered only when none exists yet. Calls made while the alarm is registered
   * still store the given jobs for later runs.
   */
  public static void schedule(Context context, ScheduledJob... jobs) {
    if (createPendingIntent(context, PendingIntent.FLAG_NO_CREATE) == null) {
      storeAndSchedule(context, jobs);
    } else {
      FlashScheduler.jobs = jobs;
    }
  }

  /**
   * Jobs are stored before the immediate start so the first run sees them.
   */
  private static synchronized void storeAndSchedule(Context context, ScheduledJob... jobs) {
    FlashScheduler.jobs = jobs;
    PendingIntent pendingIntent = createPendingIntent(context, 0);
    AlarmManager alarmManager =
        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.setInexactRepeating(
        AlarmManager.ELAPSED_REALTIME,
        SystemClock.elapsedRealtime() + PERIOD,
        PERIOD,
        pendingIntent);
    // Also run once right away instead of waiting for the first alarm.
    ServiceStarter.startService(new Intent(context, FlashScheduler.class), context);
  }

  private static PendingIntent createPendingIntent(Context context, int flags) {
    return PendingIntent.getService(context, 0,
        new Intent(context, FlashScheduler.class),
        flags);
  }
}
