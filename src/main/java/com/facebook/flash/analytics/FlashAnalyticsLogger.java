/*
 * Wraps an analytics logger so that events go out tagged with the current user id and optional
 * extra fields, and turns a sync message's identifying fields into such extras. getInstance lazily
 * builds one shared instance from the application injector. The public constructor takes both
 * dependencies directly so FlashAnalyticsLoggerProvider can build it too.
 */
package com.facebook.flash.analytics;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.analytics2.logger.AnalyticsLogger;
import com.facebook.analytics2.logger.EventBuilder;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Channel;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.omnistore.syncprotocol.MessageType;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.common.util.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class FlashAnalyticsLogger {

  private static volatile FlashAnalyticsLogger sInstance;
  private final AnalyticsLogger logger;
  private final ConnectivityMonitor userSession;

  public FlashAnalyticsLogger(AnalyticsLogger logger, ConnectivityMonitor userSession) {
    this.logger = logger;
    this.userSession = userSession;
  }

  /**
   * Double-checked locking on the class: sInstance is volatile, so another thread sees a fully
   * built logger. If ScopeGuard.enter returns null, nothing is built and the current, possibly
   * null, value is returned.
   */
  public static final FlashAnalyticsLogger getInstance(Injector2 provider) {
    if (sInstance == null) {
      synchronized (FlashAnalyticsLogger.class) {
        ScopeGuard guard = ScopeGuard.enter(sInstance, provider);
        if (guard != null) {
          try {
            Injector injector = provider.getApplicationInjector();
            sInstance = new FlashAnalyticsLogger(
                FlashAnalyticsModule.getLogger(injector),
                FlashAnalyticsModule.getSessionProvider(injector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return sInstance;
  }

  public final void logEvent(AnalyticsEvent event, Map<String, String> extraEventExtras) {
    EventBuilder eventBuilder = logger.newEvent(event);
    // When the event is disabled nothing else happens, not even the user id lookup.
    if (eventBuilder.isEnabled()) {
      String userId = userSession.getUserId();
      // Null or empty ids are left out instead of being sent as blank fields.
      if (!Strings.isNullOrEmpty(userId)) {
        eventBuilder.put("flash_user_id", userId);
      }
      if (extraEventExtras != null) {
        // Extras are put after the user id, one put per key in the map's iteration order; a null
        // map adds nothing.
        for (String key : extraEventExtras.keySet()) {
          eventBuilder.put(key, extraEventExtras.get(key));
        }
      }
      eventBuilder.log();
    }
  }

  /**
   * ImmutableMap.of throws NullPointerException on a null value, so the id, sender and both enum
   * names must be non-null; the upload timestamp is turned into a decimal string.
   */
  public static ImmutableMap<String, String> messageFields(Message message) {
    return ImmutableMap.of(
        "message_id", message.id(),
        "message_from", message.from(),
        "message_timestamp", String.valueOf(message.uploadingTs()),
        "message_type", SyncMessageEncoder.enumName(MessageType.class, message.type()),
        "message_channel", SyncMessageEncoder.enumName(Channel.class, message.channel()));
  }
}
