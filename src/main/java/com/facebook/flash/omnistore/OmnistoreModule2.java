/*
 * Supplies the omnistore package's shared services through static provider methods that each take
 * an Injector2. Every provider except provideAnalytics reads BindingFlags.enabled at call time
 * and, when it is set, fetches the object from BindingLookup under a BindingKeys id; otherwise it
 * asks the injector for the class directly. configure adds no bindings of its own and hands the
 * binder to OmnistoreModule.registerBindings.
 */
package com.facebook.flash.omnistore;

import com.facebook.inject.AbstractModule;
import com.facebook.inject.Injector2;
import com.facebook.staticdi.BindingLookup;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.analytics.MessageLatencyTracker;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.FlashClock;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.flash.service.notification.FlashNotificationService;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.xanalytics.XAnalyticsProvider;

import java.util.concurrent.ExecutorService;

/**
 * Provides the dependencies used by the omnistore package, either through the id based lookup
 * or through the injector.
 */
public class OmnistoreModule2 extends AbstractModule {

  /**
   * Module registration is delegated entirely, so a binding has to be added in
   * OmnistoreModule.registerBindings to take effect through this module.
   */
  @Override
  protected void configure() {
    OmnistoreModule.registerBindings(getBinder());
  }

  /**
   * Every provider checks BindingFlags.enabled on each call, so the flag decides the source at
   * call time. When set, the id-based Lookup supplies the object and the result is cast; a
   * mismatched id fails with ClassCastException here.
   */
  public static final ExecutorService provideExecutor(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (ExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR, injector);
    } else {
      // The injector path qualifies ExecutorService with the BackgroundExecutor annotation, so it
      // resolves the background executor binding rather than an unqualified ExecutorService.
      return injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
    }
  }

  /**
   * Same flag switch as provideExecutor, keyed by FLASH_CLOCK; the injector path asks for
   * FlashClock with no qualifier.
   */
  public static final FlashClock provideClock(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (FlashClock) BindingLookup.get(BindingKeys.FLASH_CLOCK, injector);
    } else {
      return injector.getInstance(FlashClock.class);
    }
  }

  public static final FlashNotificationService provideFlashNotificationService(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (FlashNotificationService) BindingLookup.get(BindingKeys.FLASH_NOTIFICATION_SERVICE, injector);
    } else {
      return injector.getInstance(FlashNotificationService.class);
    }
  }

  public static final XAnalyticsProvider provideXAnalyticsProvider(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (XAnalyticsProvider) BindingLookup.get(BindingKeys.XANALYTICS_PROVIDER, injector);
    } else {
      return injector.getInstance(XAnalyticsProvider.class);
    }
  }

  /**
   * Yields the ShadowConfigReader, looked up under the MOBILE_CONFIG key when the flag is set.
   */
  public static final ShadowConfigReader provideFlashMobileConfig(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (ShadowConfigReader) BindingLookup.get(BindingKeys.MOBILE_CONFIG, injector);
    } else {
      return injector.getInstance(ShadowConfigReader.class);
    }
  }

  public static final FlashMqttClient provideFlashMqttClient(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (FlashMqttClient) BindingLookup.get(BindingKeys.FLASH_MQTT_CLIENT, injector);
    } else {
      return injector.getInstance(FlashMqttClient.class);
    }
  }

  public static final ConnectivityMonitor provideConnectivityMonitor(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector);
    } else {
      return injector.getInstance(ConnectivityMonitor.class);
    }
  }

  /**
   * Yields the OmnistoreDeltaHandler, looked up under OMNISTORE_DELTA_HANDLER when the flag is
   * set.
   */
  public static final OmnistoreDeltaHandler provideSyncStore(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (OmnistoreDeltaHandler) BindingLookup.get(BindingKeys.OMNISTORE_DELTA_HANDLER, injector);
    } else {
      return injector.getInstance(OmnistoreDeltaHandler.class);
    }
  }

  /**
   * Yields the ProfilePicManager, looked up under PROFILE_PIC_MANAGER when the flag is set.
   */
  public static final ProfilePicManager provideAppState(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (ProfilePicManager) BindingLookup.get(BindingKeys.PROFILE_PIC_MANAGER, injector);
    } else {
      return injector.getInstance(ProfilePicManager.class);
    }
  }

  /**
   * Ignores BindingFlags and always resolves MessageLatencyTracker through the injector, so
   * setting the flag does not change where this object comes from.
   */
  public static final MessageLatencyTracker provideAnalytics(Injector2 injector) {
    return injector.getInstance(MessageLatencyTracker.class);
  }

  /**
   * Yields AppSettings, looked up under APP_SETTINGS when the flag is set.
   */
  public static final AppSettings provideCommonContext(Injector2 injector) {
    if (BindingFlags.enabled) {
      return (AppSettings) BindingLookup.get(BindingKeys.APP_SETTINGS, injector);
    } else {
      return injector.getInstance(AppSettings.class);
    }
  }
}
