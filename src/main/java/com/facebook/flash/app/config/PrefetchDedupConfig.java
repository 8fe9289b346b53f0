/*
 * Exposes the prefetch dedup switch and its repeat cap from config. The config reader is resolved
 * once, when the object is built from an injector, and each getter reads its value when called.
 * getInstance lazily keeps one instance built from the application injector.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import javax.inject.Singleton;

/**
 * Media prefetch dedup config wrapper.
 */
@Singleton
public class PrefetchDedupConfig {

  private ShadowConfigReader mobileConfig;

  public PrefetchDedupConfig(Injector2 injector) {
    // The reader is fetched here, so the injector must already provide ShadowConfigReader when
    // construction runs.
    this.mobileConfig = AppModule.getMobileConfig(injector);
  }

  public final boolean isPrefetchDedupEnabled() {
    return mobileConfig.getBooleanNoExposure(PrefetchDedupParams.enabled);
  }

  public final long getPrefetchDedupMaxTimes() {
    return mobileConfig.getLongNoExposure(PrefetchDedupParams.maxTimes);
  }

  private static volatile PrefetchDedupConfig instance = null;

  public static final PrefetchDedupConfig getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (PrefetchDedupConfig.class) {
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector injector0 = injector.getApplicationInjector();
            instance = new PrefetchDedupConfig(injector0);
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }
}
