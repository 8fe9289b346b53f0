/*
 * A lazily built singleton that forwards each event, with its extras, to the FlashAnalyticsLogger
 * taken from the application injector.
 */
package com.facebook.flash.analytics;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.Map;

import javax.inject.Singleton;

/**
 * Logs events that come with their own extras, such as the MQTT library's, through the app's
 * analytics logger.
 */
@Singleton
public class FlashLogger {
  private static volatile FlashLogger sInstance;

  private final FlashAnalyticsLogger analyticsLogger;

  public FlashLogger(FlashAnalyticsLogger analyticsLogger) {
    this.analyticsLogger = analyticsLogger;
  }

  public static final FlashLogger getInstance(Injector2 injector) {
    // sInstance is volatile, so this unlocked read sees either null or a fully built instance.
    if (sInstance == null) {
      synchronized (FlashLogger.class) {
        ScopeGuard guard = ScopeGuard.enter(sInstance, injector);
        // When enter returns null, nothing is built here and the current sInstance is returned,
        // possibly null.
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            sInstance = new FlashLogger(FlashAnalyticsLogger.getInstance(applicationInjector));
          } finally {
            // Runs even if building the logger throws.
            guard.exit();
          }
        }
      }
    }
    return sInstance;
  }

  public void log(AnalyticsEvent event, Map<String, String> extras) {
    analyticsLogger.logEvent(event, extras);
  }
}
