/*
 * Tags analytics events with a session id and forwards them to FlashAnalyticsLogger. logWithExtras
 * adds the current id under the "session" key, while log forwards extras unchanged. refreshSession
 * starts a new id for later calls, and getInstance lazily builds one shared tracker from the
 * application injector.
 */
package com.facebook.flash.analytics;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.util.ids.IdGenerator;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

@javax.inject.Singleton
public class SessionTracker {
  private final FlashAnalyticsLogger logger;

  /**
   * Each tracker starts with its own fresh id, so no refresh is needed before the first log.
   */
  private String sessionId = IdGenerator.newId().toString();

  public SessionTracker(FlashAnalyticsLogger logger) {
    this.logger = logger;
  }

  public final void refreshSession() {
    // Only calls made after this one carry the new id.
    sessionId = IdGenerator.newId().toString();
  }

  private static volatile SessionTracker instance;

  private String getSessionId() {
    return sessionId;
  }

  public final void logWithExtras(AnalyticsEvent event, ImmutableMap.Builder<String, String> extras) {
    ImmutableMap.Builder<String, String> finalizedExtras = extras;

    // A null builder is treated as no extras, so the event still carries the session id.
    if (finalizedExtras == null) {
      finalizedExtras = ImmutableMap.builder();
    }

    // This writes into the caller's builder; if it already holds a "session" key, Guava's build()
    // throws IllegalArgumentException for the duplicate key.
    log(event, finalizedExtras.put("session", getSessionId()).build());
  }

  /**
   * No session id is added on this path.
   */
  public final void log(AnalyticsEvent event, Map<String, String> extras) {
    logger.logEvent(event, extras);
  }

  public static final SessionTracker getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (SessionTracker.class) {
        ScopeGuard sScopeGuard = ScopeGuard.enter(instance, injector);
        // A null guard leaves instance unbuilt here, so the method may return null.
        if (sScopeGuard != null) {
          try {
            Injector appInjector = injector.getApplicationInjector();
            instance = new SessionTracker(FlashAnalyticsModule.getFlashAnalyticsLogger(appInjector));
          } finally {
            sScopeGuard.exit();
          }
        }
      }
    }

    return instance;
  }
}
