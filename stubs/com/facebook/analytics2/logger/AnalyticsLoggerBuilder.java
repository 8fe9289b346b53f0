package com.facebook.analytics2.logger;

import android.content.Context;

import java.io.File;

/**
 * A small replacement for the outside analytics library's logger builder. The logger it builds
 * records events in the app's files directory (analytics/events.log); the uploader class is kept
 * as given but never run, so nothing is sent.
 */
public class AnalyticsLoggerBuilder {
  private final Context context;
  private LoggerHooks hooks;
  private UserIdProvider userIdProvider;
  private AppInfoProvider appInfoProvider;
  private DeviceIdProvider deviceIdProvider;
  private Class<?> uploaderClass;
  private DefaultLoggerConfig defaultConfig;

  public AnalyticsLoggerBuilder(Context context) {
    this.context = context;
  }

  public AnalyticsLoggerBuilder setHooks(LoggerHooks hooks) {
    this.hooks = hooks;
    return this;
  }

  public AnalyticsLoggerBuilder setUserIdProvider(UserIdProvider userIdProvider) {
    this.userIdProvider = userIdProvider;
    return this;
  }

  public AnalyticsLoggerBuilder setAppInfoProvider(AppInfoProvider appInfoProvider) {
    this.appInfoProvider = appInfoProvider;
    return this;
  }

  public AnalyticsLoggerBuilder setDeviceIdProvider(DeviceIdProvider deviceIdProvider) {
    this.deviceIdProvider = deviceIdProvider;
    return this;
  }

  public AnalyticsLoggerBuilder setUploaderClass(Class<?> uploaderClass) {
    this.uploaderClass = uploaderClass;
    return this;
  }

  public AnalyticsLoggerBuilder setDefaultConfig(DefaultLoggerConfig defaultConfig) {
    this.defaultConfig = defaultConfig;
    return this;
  }

  public AnalyticsLogger build() {
    File filesDir = context.getFilesDir();
    File eventsFile = filesDir == null ? null : new File(new File(filesDir, "analytics"), "events.log");
    return new AnalyticsLogger(eventsFile, userIdProvider, appInfoProvider, deviceIdProvider,
        defaultConfig);
  }
}
