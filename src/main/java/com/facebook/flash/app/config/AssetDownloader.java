/*
 * Gates asset downloading on a config boolean and rate-limits runs by keeping the time of the last
 * approved run in SharedPreferences. shouldRunNow both checks and records, so every true result
 * starts a new waiting period. getInstance lazily builds one shared instance from the application
 * injector.
 */
package com.facebook.flash.app.config;

import android.content.SharedPreferences;

import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Determines whether or not asset download is enabled and if it should run now.
 */
@Singleton
public class AssetDownloader {

  private static final String TAG = AssetDownloader.class.getSimpleName();
  private static final PrefKey LAST_RUN_KEY =
      (PrefKey) PrefKeys.ROOT.extend("asset_downloader_last_run");

  private final SharedPreferences preferences;
  private final ShadowConfigReader mobileConfig;

  public AssetDownloader(ShadowConfigReader mobileConfig, SharedPreferences preferences) {
    this.mobileConfig = mobileConfig;
    this.preferences = preferences;
  }

  public final boolean isEnabled() {
    final boolean enable =
        mobileConfig.getBooleanNoExposure(AssetDownloadParams.enabled);

    return enable;
  }

  public final synchronized boolean shouldRunNow() {
    // A missing key reads as 0, the epoch, so the first check on fresh preferences always passes.
    final DateTime lastRun = new DateTime(preferences.getLong(LAST_RUN_KEY.getKey(), 0));
    final DateTime now = DateTime.now();
    // The wait is in minutes and defaults to 30. With the last run at 10:00, a check at 10:20
    // gives false and a check at 10:45 gives true.
    final int threshold = mobileConfig.getInt(AssetDownloadParams.durationMinutes, 30);
    final Duration interval = new Duration(lastRun, now);

    // An interval equal to the wait counts as due. A stored time ahead of the clock yields a
    // negative interval, which keeps returning false.
    if (!interval.isShorterThan(Duration.standardMinutes(threshold))) {
      preferences.edit().putLong(LAST_RUN_KEY.getKey(), DateTime.now().getMillis()).commit();
      return true;
    } else {
      return false;
    }
  }

  private static volatile AssetDownloader instance = null;

  public static final AssetDownloader getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (AssetDownloader.class) {
        // If enter returns null, nothing is built and the current field value, possibly null, is
        // returned. exit runs even if construction throws.
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector injector0 = injector.getApplicationInjector();
            instance = new AssetDownloader(
                AppModule.getMobileConfig(injector0),
                AppModule.getSharedPreferences(injector0));
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }
}
