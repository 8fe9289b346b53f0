package com.facebook.flash.app.aldrin;

import com.facebook.flash.app.concurrent.AppScheduledExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.generated.BindingIds;
import com.facebook.generated.StaticInjection;
import com.facebook.generated.StaticInjector;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.InstanceSource;
import com.facebook.mobileconfig.inject.MobileConfig;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Injection module for the Aldrin package.
 */
public class AldrinModule extends AbstractModule {
  @Override
  protected void configure() {
    AldrinBindings.bind(getBinder());
  }

  /**
   * Returns the ServerConfig that the controller stores as its session. With static injection on,
   * it is looked up by generated binding id, otherwise through the injector.
   */
  public static final ServerConfig provideSessionManager(final InstanceSource injector) {
    return StaticInjection.enabled
        ? (ServerConfig) StaticInjector.getInstance(BindingIds.SERVER_CONFIG, injector)
        : injector.getInstance(ServerConfig.class);
  }

  /**
   * Same lookup rule as above, for MobileConfig.
   */
  public static final MobileConfig provideMobileConfig(final InstanceSource injector) {
    return StaticInjection.enabled
        ? (MobileConfig) StaticInjector.getInstance(
            BindingIds.MOBILE_CONFIG,
            injector)
        : injector.getInstance(MobileConfig.class);
  }

  /**
   * The executor must be the one qualified with AppScheduledExecutor; an unqualified
   * ScheduledExecutorService binding would give a different instance.
   */
  public static final ScheduledExecutorService provideScheduledExecutor(final InstanceSource injector) {
    return StaticInjection.enabled
        ? (ScheduledExecutorService) StaticInjector.getInstance(
            BindingIds.APP_SCHEDULED_EXECUTOR,
            injector)
        : injector
            .getInstance(ScheduledExecutorService.class, AppScheduledExecutor.class);
  }
}
