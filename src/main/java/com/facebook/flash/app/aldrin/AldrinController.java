/*
 * Holds the app scheduled executor, the shadow config reader and the ServerConfig passed to its
 * constructor. create builds one by resolving all three through AldrinModule's static lookups, the
 * same path that AldrinControllerProvider uses.
 */
package com.facebook.flash.app.aldrin;

import com.facebook.flash.app.concurrent.AppScheduledExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.inject.Injector2;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import java.util.concurrent.ScheduledExecutorService;

public class AldrinController {

  private ScheduledExecutorService executor;
  private ShadowConfigReader mobileConfig;
  private ServerConfig session;

  /**
   * The executor is the one qualified with AppScheduledExecutor, which matches the qualifier used
   * in AldrinModule.provideScheduledExecutor.
   */
  public AldrinController(final @AppScheduledExecutor ScheduledExecutorService executor,
      final ShadowConfigReader mobileConfig, final ServerConfig session) {
    this.executor = executor;
    this.mobileConfig = mobileConfig;
    this.session = session;
  }

  public static final AldrinController create(final Injector2 injector) {
    return new AldrinController(
        AldrinModule.provideScheduledExecutor(injector),
        AldrinModule.provideMobileConfig(injector),
        AldrinModule.provideSessionManager(injector));
  }

}
