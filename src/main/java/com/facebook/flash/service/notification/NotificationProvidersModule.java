/*
 * Injection module for the notification package: configure hands its binder to
 * NotificationBindingsModule, and the static getters resolve each dependency the services and
 * providers need. Every getter checks BindingFlags.USE_STATIC_LOOKUP; when set it looks the object
 * up by its BindingKeys key through BindingLookup and casts it, otherwise it asks the given
 * injector for the class.
 */
package com.facebook.flash.service.notification;

import android.content.SharedPreferences;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.common.DeviceInfo;
import com.facebook.flash.service.network.ApiResponseChecker;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.Injector2;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.fasterxml.jackson.databind.ObjectMapper;

public class NotificationProvidersModule extends ModuleBase {
  @Override
  protected void configure() {
    // All requirements and bindings come from NotificationBindingsModule; this module adds none of
    // its own.
    NotificationBindingsModule.configureBindings(this.getBinder());
  }
  
  public static final FlashAnalyticsLogger getAnalyticsLogger(Injector2 injector) {
    // The cast is unchecked at compile time, so the key and the declared return type must refer to
    // the same binding or a ClassCastException occurs at lookup.
    return ((BindingFlags.USE_STATIC_LOOKUP) ? ((FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.FLASH_ANALYTICS_LOGGER, injector)) : injector.getInstance(FlashAnalyticsLogger.class));
  }
  
  public static final SharedPreferences getPreferences(Injector2 injector) {
    return ((BindingFlags.USE_STATIC_LOOKUP) ? ((SharedPreferences) BindingLookup.lookup(BindingKeys.SHARED_PREFERENCES, injector)) : injector.getInstance(SharedPreferences.class));
  }
  
  public static final ApiResponseChecker getApiResponseChecker(Injector2 injector) {
    return ((BindingFlags.USE_STATIC_LOOKUP) ? ((ApiResponseChecker) BindingLookup.lookup(BindingKeys.API_RESPONSE_CHECKER, injector)) : injector.getInstance(ApiResponseChecker.class));
  }
  
  public static final DeviceInfo getDeviceInfo(Injector2 injector) {
    return ((BindingFlags.USE_STATIC_LOOKUP) ? ((DeviceInfo) BindingLookup.lookup(BindingKeys.DEVICE_INFO, injector)) : injector.getInstance(DeviceInfo.class));
  }
  
  public static final NetworkExecutor getNetworkExecutor(Injector2 injector) {
    return ((BindingFlags.USE_STATIC_LOOKUP) ? ((NetworkExecutor) BindingLookup.lookup(BindingKeys.NETWORK_EXECUTOR, injector)) : injector.getInstance(NetworkExecutor.class));
  }
  
  /**
   * Despite the name, this returns the ServerConfig bound under SERVER_CONFIG.
   */
  public static final ServerConfig getRegistrationHelper(Injector2 injector) {
    return ((BindingFlags.USE_STATIC_LOOKUP) ? ((ServerConfig) BindingLookup.lookup(BindingKeys.SERVER_CONFIG, injector)) : injector.getInstance(ServerConfig.class));
  }
  
  /**
   * Uses the same two lookup paths as the other getters, so the scope of the result is whatever
   * the PushTokenRegistrar binding declares.
   */
  public static final PushTokenRegistrar getPushTokenRegistrar(Injector2 injector) {
    return ((BindingFlags.USE_STATIC_LOOKUP) ? ((PushTokenRegistrar) BindingLookup.lookup(BindingKeys.PUSH_TOKEN_REGISTRAR, injector)) : injector.getInstance(PushTokenRegistrar.class));
  }
  
  public static final NotificationDisplayer getNotificationHandler(Injector2 injector) {
    return ((BindingFlags.USE_STATIC_LOOKUP) ? ((NotificationDisplayer) BindingLookup.lookup(BindingKeys.NOTIFICATION_DISPLAYER, injector)) : injector.getInstance(NotificationDisplayer.class));
  }
  
  /**
   * Both notification services decode payloads with the ObjectMapper returned here.
   */
  public static final ObjectMapper getObjectMapper(Injector2 injector) {
    return ((BindingFlags.USE_STATIC_LOOKUP) ? ((ObjectMapper) BindingLookup.lookup(BindingKeys.OBJECT_MAPPER, injector)) : injector.getInstance(ObjectMapper.class));
  }
  
}
