/*
 * Exposes the downloader's config settings: a download cap and two feature flags, each read from
 * the config reader on every call. getInstance lazily creates one shared instance from the
 * application injector.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import javax.inject.Singleton;

/**
 * Downloader config wrapper.
 */
@Singleton
public class DownloaderConfig {

  private static final String TAG = DownloaderConfig.class.getSimpleName();

  private final ShadowConfigReader mobileConfig;

  public DownloaderConfig(ShadowConfigReader mobileConfig) {
    this.mobileConfig = mobileConfig;
  }

  public final int getMaxDownloads() {

    // The long value is narrowed to int, so anything outside the int range wraps instead of being
    // clamped.
    final int max =
        (int) mobileConfig.getLongNoExposure(DownloaderParams.maxDownloads);

    return max;
  }

  public final boolean isDownloaderEnabled() {
    final boolean enabled =
        mobileConfig.getBooleanNoExposure(EncodedVideoParams.enabled);

    return enabled;
  }

  public final boolean isPhotoResizeEnabled() {
    final boolean enabled =
        mobileConfig.getBooleanNoExposure(DownloaderParams.photoResizeEnabled);

    return enabled;
  }

  private static volatile DownloaderConfig instance = null;

  public static final DownloaderConfig getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (DownloaderConfig.class) {
        // If the guard is null, no instance is created and the method may return null.
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector injector0 = injector.getApplicationInjector();
            instance = new DownloaderConfig(AppModule.getMobileConfig(
                injector0));
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }
}
