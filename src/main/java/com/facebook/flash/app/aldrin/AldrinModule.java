/*
 * Registers the Aldrin bindings and exposes the static lookups used by AldrinController.create and
 * AldrinControllerProvider. Each lookup picks its source from the global BindingFlags.enabled
 * switch. When it is set, the lookup fetches by a BindingKeys constant through BindingLookup and
 * casts the result; otherwise it asks the injector directly by type.
 */
package com.facebook.flash.app.aldrin;

import com.facebook.flash.app.concurrent.AppScheduledExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingLookup;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.Injector2;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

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
   * The cast holds only if SERVER_CONFIG is bound to a ServerConfig. A mismatch surfaces as a
   * ClassCastException at this call, not when the bindings are configured.
   */
  public static final ServerConfig provideSessionManager(final Injector2 injector) {
    return BindingFlags.enabled
        ? (ServerConfig) BindingLookup.getInstance(BindingKeys.SERVER_CONFIG, injector)
        : injector.getInstance(ServerConfig.class);
  }

  /**
   * Same lookup rule as above, for ShadowConfigReader.
   */
  public static final ShadowConfigReader provideMobileConfig(final Injector2 injector) {
    return BindingFlags.enabled
        ? (ShadowConfigReader) BindingLookup.getInstance(
            BindingKeys.MOBILE_CONFIG,
            injector)
        : injector.getInstance(ShadowConfigReader.class);
  }

  /**
   * The fallback passes AppScheduledExecutor as a qualifier, so it resolves the same annotated
   * binding that the AldrinController constructor expects.
   */
  public static final ScheduledExecutorService provideScheduledExecutor(final Injector2 injector) {
    return BindingFlags.enabled
        ? (ScheduledExecutorService) BindingLookup.getInstance(
            BindingKeys.APP_SCHEDULED_EXECUTOR,
            injector)
        : injector
            .getInstance(ScheduledExecutorService.class, AppScheduledExecutor.class);
  }
}
