/*
 * Injection module that installs the typing bindings and offers static lookups for the analytics
 * logger, background executor, clock and MQTT client.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.common.time.Clock;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.Injector2;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class TypingModule extends ModuleBase {

  @Override
  protected void configure() {
    TypingBindings.bindDependencies(getBinder());
  }
  /**
   * Each getter branches on BindingFlags.ENABLED: when it is set, the object comes from the static
   * BindingLookup table by its BindingKeys key; otherwise the injector resolves it by type.
   */
  public static final FlashAnalyticsLogger getAnalytics(Injector2 injector) {
    return (BindingFlags.ENABLED) ? ((FlashAnalyticsLogger) BindingLookup.get(BindingKeys.ANALYTICS_LOGGER, injector)) : injector.getInstance(FlashAnalyticsLogger.class);
  }

  public static final ExecutorService getExecutor(Injector2 injector) {
    // On the injector path the executor is resolved by ExecutorService type qualified with the
    // BackgroundExecutor annotation, not by type alone.
    return (BindingFlags.ENABLED) ? ((ExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR, injector)) : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  public static final Clock getClock(Injector2 injector) {
    return (BindingFlags.ENABLED) ? ((Clock) BindingLookup.get(BindingKeys.CLOCK, injector)) : injector.getInstance(Clock.class);
  }

  public static final FlashMqttClient getMqttClient(Injector2 injector) {
    return (BindingFlags.ENABLED) ? ((FlashMqttClient) BindingLookup.get(BindingKeys.MQTT_CLIENT, injector)) : injector.getInstance(FlashMqttClient.class);
  }
}
