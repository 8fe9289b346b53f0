/*
 * On each showPromptIfDue call, decides whether to push the user toward updating, through a
 * forced-update screen, an expiring-soon prompt or a status-bar notification. A schedule path,
 * driven by install time and hour settings from mobile config, runs only when the network is up. A
 * second path, driven by FlashUpdateManager's expired and prompt flags, runs when SHOULD_UPDATE is
 * on. Both throttle through scheduleTimer, which keeps last firing times in shared preferences;
 * clearPromptTimestamps resets them.
 */
package com.facebook.flash.app.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.StringResourceIds;
import com.facebook.common.time.Clock;
import com.facebook.content.intent.ServiceStarter;
import com.facebook.context.app.AppContextProvider;
import com.facebook.flash.common.BuildFlags;
import com.facebook.flash.common.BuildInfo;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import java.util.Random;

@javax.inject.Singleton
public class UpdateNotifier {
  private static volatile UpdateNotifier instance;
  private static final String tag = UpdateNotifier.class.getSimpleName();
  private static final Random random = new Random();
  private final ConnectivityMonitor flashSettings;
  private final FlashUpdateManager updateInfo;
  private final Clock clock;
  private final SharedPreferences prefs;
  private final ShadowConfigReader mobileConfig;
  private final BuildInfo promptStore;

  // Lazily creates the shared instance from the application injector.
  public static final UpdateNotifier getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (UpdateNotifier.class) {
        // If ScopeGuard.enter returns null, nothing is built and this call returns whatever
        // instance holds, possibly null.
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new UpdateNotifier(
                FlashUpdateModule.getFlashAppHelper(applicationInjector),
                FlashUpdateModule.getFlashUpdateManager(applicationInjector),
                FlashUpdateModule.getClock(applicationInjector),
                FlashUpdateModule.getSharedPreferences(applicationInjector),
                FlashUpdateModule.getMobileConfig(applicationInjector),
                FlashUpdateModule.getBuildInfo(applicationInjector));
          } finally {
            // exit runs even when building a dependency throws, so the guard entered above is
            // released.
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }

  public UpdateNotifier(ConnectivityMonitor flashSettings, FlashUpdateManager updateInfo, Clock clock,
      SharedPreferences prefs, ShadowConfigReader mobileConfig,
      BuildInfo promptStore) {
    this.flashSettings = flashSettings;
    this.updateInfo = updateInfo;
    this.clock = clock;
    this.prefs = prefs;
    this.mobileConfig = mobileConfig;
    this.promptStore = promptStore;
  }

  /**
   * Internal builds never see prompts. The schedule path returns true only after forcing an
   * update; after an expiring prompt or a notification it returns false, so the config path below
   * may also run in the same call.
   */
  public final boolean showPromptIfDue(Context context) {
    if (BuildFlags.isInternalBuild()) {
      return false;
    }

    if (flashSettings.isNetworkAvailable() && showExpiringPromptIfDue(context)) {
      return true;
    } else if (mobileConfig.getBooleanNoExposure(
        FlashUpdateConfigParams.SHOULD_UPDATE) && showPromptIfRequired(context)) {
      return true;
    }

    return false;
  }

  // Shows expiring prompt or notification depending on if the update prompt is due
  private boolean showExpiringPromptIfDue(Context context) {
    long installTime = promptStore.getInstallTimestamp();

    // A missing or zero install timestamp disables the whole schedule path.
    if (installTime <= 0) {
      return false;
    }

    UpdateInfo info = updateInfo.getUpdateInfo();
    // Each hour setting defaults to -1, which switches its step off; the checks below need a value
    // of 0 or more.
    int expiredHours = mobileConfig.getIntNoExposure(DogfoodScheduleParams.DOGFOOD_EXPIRED_HOURS, -1);

    long now = clock.now();

    // Example: expiredHours = 48 gives 172,800,000 ms, so an install 50 hours ago launches the
    // forced update with no throttling. The int is widened to long by HOUR_IN_MILLIS, so the
    // product cannot overflow.
    if (expiredHours >= 0 && (now - installTime) >= (expiredHours * DateUtils.HOUR_IN_MILLIS)) {
      // If the app has expired, force the update
      Intent forcedUpdateIntent = FlashUpdateActivity.createForcedUpdateIntent(context, info.downloadLink);
      launchUpdateIntent(forcedUpdateIntent);
      return true;
    }

    int promptHours = mobileConfig.getIntNoExposure(DogfoodScheduleParams.DOGFOOD_PROMPT_HOURS, -1);

    // Without a stored prompt time the install time is used, so the first expiring prompt comes
    // promptHours after install; each prompt then restarts the wait.
    if (promptHours >= 0 && isExpiringPromptDue(
        prefs.getLong("app_expiring_soon_prompt_timestamp", installTime),
        promptHours * DateUtils.HOUR_IN_MILLIS)) {
      // Prompt user to update the application.
      Intent updateAppIntent = FlashUpdateActivity.createExpiringPromptIntent(context, info.downloadLink);
      launchUpdateIntent(updateAppIntent);

    } else if (info.currentBuild < info.latestBuild) {
      int notificationHours = mobileConfig.getIntNoExposure(DogfoodScheduleParams.DOGFOOD_NOTIFICATION_HOURS, -1);

      if (notificationHours >= 0) {
        // Defaults to 0, so the first check is due at once for any interval up to the current
        // clock value.
        long nextNotificationTimestamp = prefs.getLong("app_update_available_notification_timestamp", 0);

        if (isNotificationDue(nextNotificationTimestamp, notificationHours * DateUtils.HOUR_IN_MILLIS)) {
          showUpdateNotification(context, info.currentBuild, info.latestBuild, info.downloadLink);
        }
      }
    }

    return false;
  }

  private boolean showPromptIfRequired(Context context) {
    Intent updateIntent = null;
    boolean shouldShowNotification = false;

    // An expired app launches the forced screen without a download link and returns true;
    // otherwise a prompt is limited to once per day and the method returns false.
    if (updateInfo.isExpired()) {
      updateIntent = FlashUpdateActivity.createForcedUpdateIntent(context, null);
      shouldShowNotification = true;
    } else {
      if (updateInfo.shouldPrompt()) {
        // Shares its preference key with the scheduled expiring prompt, so a prompt from either
        // path delays the other.
        long lastPromptTimestamp = prefs.getLong("app_expiring_soon_prompt_timestamp", 0);
        if (isExpiringPromptDue(lastPromptTimestamp, DateUtils.DAY_IN_MILLIS)) {
          updateIntent = FlashUpdateActivity.createExpiringPromptIntent(context, null);
        }
      }
    }

    if (updateIntent != null) {
      launchUpdateIntent(updateIntent);
    }
    return shouldShowNotification;
  }

  private static void launchUpdateIntent(Intent intent) {
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ServiceStarter.startService(intent, AppContextProvider.getAppContext());
  }

  private static void showUpdateNotification(Context context, int currentVersion, int latestVersion, String downloadUrl) {
    boolean upToDate = currentVersion >= latestVersion;
    if (!upToDate) {
      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setCategory("msg")
        .setPriority(0)
        .setAutoCancel(true)
        .setSmallIcon(DrawableResources.ic_notify_24)
        .setContentIntent(createPendingIntent(context, downloadUrl))
        .setContentTitle((CharSequence) context.getString(StringResourceIds.update_available_title))
        .setContentText((CharSequence) context.getString(StringResourceIds.update_available_text))
        .setColor(context.getResources().getColor(ColorIds.flash_red));

      NotificationManager mNotificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      // A fixed id makes each new notification replace the previous one instead of stacking.
      mNotificationManager.notify(1240, mBuilder.build());
    }
  }

  private static PendingIntent createPendingIntent(Context context, String downloadUrl) {
    Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    // A random request code keeps each PendingIntent distinct from earlier ones, so
    // FLAG_UPDATE_CURRENT does not rewrite one already attached to a shown notification.
    return PendingIntent.getActivity(context, random.nextInt(), notificationIntent,
      PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private boolean isNotificationDue(long time, long interval) {
    return scheduleTimer(time, interval, "app_update_available_notification_timestamp");
  }

  private boolean isExpiringPromptDue(long promptTimestamp, long promptInterval) {
    return scheduleTimer(promptTimestamp, promptInterval, "app_expiring_soon_prompt_timestamp");
  }

  /**
   * When due, records now under keyName and returns true. Example: start 4,000, interval 3,600,
   * now 10,000 gives 6,000 >= 3,600, so 10,000 is stored; now 5,000 gives 1,000, not due, nothing
   * written.
   */
  private boolean scheduleTimer(long start, long interval, String keyName) {
    long now = clock.now();
    // Also due when the clock has moved back before the stored timestamp.
    if (now - start >= interval || now < start) {
      prefs.edit().putLong(keyName, now).apply();
      return true;
    } else {
      return false;
    }
  }

  public final void clearPromptTimestamps() {
    // commit writes synchronously, unlike the apply used when recording timestamps, so the reset
    // is stored when this returns.
    prefs.edit()
      .remove("app_expiring_soon_prompt_timestamp")
      .remove("app_update_available_notification_timestamp")
      .commit();
  }
}
