/*
 * Holds an analytics logger, the connectivity monitor that supplies user ids, shared preferences,
 * and preference keys for download and upload media latencies. The class defines only its
 * constructor. FlashAnalyticsModule2 binds it as a singleton through MediaLatencyLoggerProvider.
 */
package com.facebook.flash.analytics;

import android.content.SharedPreferences;

import com.facebook.analytics2.logger.AnalyticsLogger;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;

import javax.inject.Singleton;

@Singleton
public class MediaLatencyLogger {

  private static final String TAG = MediaLatencyLogger.class.getSimpleName();
  private final AnalyticsLogger logger;
  private final ConnectivityMonitor userSession;
  private final SharedPreferences preferences;

  private static final PrefKey downloadLatencyKey =
      PrefKeys.BASE.extend("download_media_latencies");
  private static final PrefKey uploadLatencyKey =
      PrefKeys.BASE.extend("upload_media_latencies");

  public MediaLatencyLogger(
      AnalyticsLogger logger,
      ConnectivityMonitor userSession,
      SharedPreferences preferences) {
    this.logger = logger;
    this.userSession = userSession;
    this.preferences = preferences;
  }
}
