/*
 * Wires analytics into the injector and builds the one AnalyticsLogger it caches.
 * getAnalyticsLogger creates that logger on first use from the application injector's Context,
 * AppConfig and ConnectivityMonitor. It passes them to createAnalyticsLogger, which gives the
 * builder its user, app and device id providers and the uploader class. The other static getters
 * each fetch one dependency, by binding key when BindingFlags.enabled is set and by class
 * otherwise, so all of them switch resolution mode together.
 */
package com.facebook.flash.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.StringResourceIds;
import com.facebook.analytics2.logger.AnalyticsLogger;
import com.facebook.analytics2.logger.AnalyticsLoggerBuilder;
import com.facebook.analytics2.logger.AppInfoProvider;
import com.facebook.analytics2.logger.DefaultLoggerConfig;
import com.facebook.analytics2.logger.DeviceIdProvider;
import com.facebook.analytics2.logger.LoggerHooks;
import com.facebook.common.time.Clock;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.AppConfig;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.MediaUploadQualifier;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingLookup;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ScopeGuard;

public class FlashAnalyticsModule extends ModuleBase {
  @Override
  protected void configure() {
    // Bindings are declared by FlashAnalyticsModule2 against this module's binder rather than
    // inline here.
    FlashAnalyticsModule2.configure(getBinder());
  }

  /**
   * Shared by every getAnalyticsLogger call; volatile so a thread reading it without the lock sees
   * the instance another thread assigned.
   */
  private static volatile AnalyticsLogger analyticsLogger;

  /**
   * App version and session id are read once and captured by the AppInfoProvider, so they stay
   * fixed for the logger's lifetime; the app id comes from a string resource of the given Context.
   */
  @javax.inject.Singleton
  static AnalyticsLogger createAnalyticsLogger(Context context, AppConfig appConfig, ConnectivityMonitor sessionProvider) {
    final int appVersion = appConfig.getAppVersion();
    final String sessionId = appConfig.getSessionId();
    final String appId = context.getResources().getString(StringResourceIds.app_id);
    return new AnalyticsLoggerBuilder(context)
      .setHooks(new LoggerHooks() {
      })
      .setUserIdProvider(new FlashAnalyticsConfig(sessionProvider))
      .setAppInfoProvider(new AppInfoProvider() {
        @Override
        public final String getAppId() {
          return appId;
        }

        @Override
        public final String getSessionId() {
          return sessionId;
        }

        @Override
        public final int getAppVersion() {
          return appVersion;
        }
      })
      .setDeviceIdProvider(new DeviceIdProvider() {

          @Override
          public final String getDeviceId() {
            // Unlike the app info values, the device id is fetched from PhoneIdStore on each call,
            // so a later phone id change reaches the logger without rebuilding it.
            return PhoneIdStore.getInstance().getPhoneId().id;
          }
        })
      .setUploaderClass(FlashAnalyticsUploader.class)
      .setDefaultConfig(new DefaultLoggerConfig())
      .build();
  }

  public static final AnalyticsLogger getAnalyticsLogger(Injector2 injector) {
    if (analyticsLogger == null) {
      synchronized (AnalyticsLogger.class) {
        // When ScopeGuard.enter returns null nothing is built and the field is returned as it
        // stands, which is null if no earlier call created the logger.
        ScopeGuard scopeGuard = ScopeGuard.enter(analyticsLogger, injector);
        if (scopeGuard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            analyticsLogger = createAnalyticsLogger(getContext(applicationInjector), getAppConfig(applicationInjector),
                getSessionProvider(applicationInjector));
          } finally {
            // Runs in finally so the scope is left even when building the logger throws.
            scopeGuard.exit();
          }
        }
      }
    }
    return analyticsLogger;
  }

  // When id binding is enabled, instances are resolved by binding id instead of by class.
  public static final Lazy getLazyFlashAnalyticsLogger(Injector2 injector) {
    // The FLASH_ANALYTICS_LOGGER binding is also used by getFlashAnalyticsLogger, so both resolve to the
    // same FlashAnalyticsLogger.
    return BindingFlags.enabled ? new KeyedLazy<>(BindingKeys.FLASH_ANALYTICS_LOGGER, injector)
        : injector.getLazy(FlashAnalyticsLogger.class);
  }

  /**
   * In the keyed branch the lazy getters wrap the key in KeyedLazy, while the eager getters below
   * call BindingLookup.resolve and cast, which throws ClassCastException if the key is bound to a
   * value of another type.
   */
  public static final Lazy getLazyClock(Injector2 injector) {
    return BindingFlags.enabled ? new KeyedLazy<>(BindingKeys.CLOCK, injector) : injector.getLazy(Clock.class);
  }

  public static final AppConfig getAppConfig(Injector2 injector) {
    return BindingFlags.enabled ? (AppConfig) BindingLookup.resolve(BindingKeys.APP_CONFIG, injector)
        : injector.getInstance(AppConfig.class);
  }

  public static final Context getContext(Injector2 injector) {
    return BindingFlags.enabled ? (Context) BindingLookup.resolve(BindingKeys.CONTEXT, injector)
        : injector.getInstance(Context.class);
  }

  public static final UploadRunnable getFlashSettings(Injector2 injector) {
    return BindingFlags.enabled ? (UploadRunnable) BindingLookup.resolve(BindingKeys.UPLOAD_RUNNABLE, injector)
        : injector.getInstance(UploadRunnable.class);
  }

  public static final SharedPreferences getSharedPreferences(Injector2 injector) {
    return BindingFlags.enabled ? (SharedPreferences) BindingLookup.resolve(BindingKeys.SHARED_PREFERENCES, injector)
        : injector.getInstance(SharedPreferences.class);
  }

  public static final ConnectivityMonitor getSessionProvider(Injector2 injector) {
    return BindingFlags.enabled ? (ConnectivityMonitor) BindingLookup.resolve(BindingKeys.CONNECTIVITY_MONITOR, injector)
        : injector.getInstance(ConnectivityMonitor.class);
  }

  /**
   * Goes through the ANALYTICS2_LOGGER binding or the class binding, whereas getAnalyticsLogger
   * builds and caches its own logger; the two return the same object only if that binding supplies
   * the cached instance.
   */
  public static final AnalyticsLogger getLogger(Injector2 injector) {
    return BindingFlags.enabled ? (AnalyticsLogger) BindingLookup.resolve(BindingKeys.ANALYTICS2_LOGGER, injector)
        : injector.getInstance(AnalyticsLogger.class);
  }

  public static final ServerConfig getFlashState(Injector2 injector) {
    return BindingFlags.enabled ? (ServerConfig) BindingLookup.resolve(BindingKeys.SERVER_CONFIG, injector)
        : injector.getInstance(ServerConfig.class);
  }

  /**
   * The class branch adds the MediaUploadQualifier qualifier, so it fetches the qualified
   * OkHttpClient; the keyed branch uses HTTP_CLIENT alone.
   */
  public static final okhttp3.OkHttpClient getMediaUploader(Injector2 injector) {
    return BindingFlags.enabled ? (okhttp3.OkHttpClient) BindingLookup.resolve(BindingKeys.HTTP_CLIENT, injector)
        : injector.getInstance(okhttp3.OkHttpClient.class, MediaUploadQualifier.class);
  }

  public static final FlashAnalyticsLogger getFlashAnalyticsLogger(Injector2 injector) {
    return BindingFlags.enabled ? (FlashAnalyticsLogger) BindingLookup.resolve(BindingKeys.FLASH_ANALYTICS_LOGGER, injector)
        : injector.getInstance(FlashAnalyticsLogger.class);
  }
}
