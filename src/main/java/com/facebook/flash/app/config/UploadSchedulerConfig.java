/*
 * Reports whether upload jobs should use Android's JobScheduler, read from one config boolean. The
 * object is built from the config reader and SharedPreferences. getInstance lazily creates a
 * single shared instance from the application injector under a class lock.
 */
package com.facebook.flash.app.config;

import android.content.SharedPreferences;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import javax.inject.Singleton;

/**
 * Configuration for Uploader's usage of android JobScheduler API.
 */
@Singleton
public class UploadSchedulerConfig {
  private final ShadowConfigReader mobileConfig;
  private final SharedPreferences preferences;

  public UploadSchedulerConfig(ShadowConfigReader mobileConfig, SharedPreferences preferences) {
    this.mobileConfig = mobileConfig;
    this.preferences = preferences;
  }

  public final boolean isUploadJobSchedulerEnabled() {
    return mobileConfig.getBooleanNoExposure(UploadSchedulerParams.jobSchedulerEnabled);
  }

  private static volatile UploadSchedulerConfig instance = null;

  public static final UploadSchedulerConfig getInstance(Injector2 injector) {
    // The first null check skips the lock once an instance exists. Inside the lock,
    // ScopeGuard.enter gets the current field value, and a null guard means nothing is built.
    if (instance == null) {
      synchronized (UploadSchedulerConfig.class) {
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector injector0 = injector.getApplicationInjector();
            instance = new UploadSchedulerConfig(
                AppModule.getMobileConfig(injector0),
                AppModule.getSharedPreferences(injector0));
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }
}
