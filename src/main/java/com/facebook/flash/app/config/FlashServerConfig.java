/*
 * Supplies fixed server hosts, a logging endpoint, a file provider authority, a storage factory
 * and a universe value behind the ServerConfig interface. Every getter returns a constant or
 * delegates, so the object holds no state and any two instances behave the same. getInstance still
 * caches one lazily.
 */
package com.facebook.flash.app.config;

import android.content.Context;

import com.facebook.flash.common.Storage;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.UniverseType;

import javax.inject.Singleton;

/**
 * Singleton containing server config values used by the app.
 */
@Singleton
public class FlashServerConfig implements ServerConfig {

  @Override
  public final String getGraphHost() {
    return "app-graph.social.example";
  }

  @Override
  public final String getGraphHostPattern() {
    // Contains a %s slot, so callers format it with a value to get a variant of the graph host.
    return "app-graph%s.social.example";
  }

  /**
   * The Graph host used for media uploading.
   */
  @Override
  public final String getUploadHost() {
    return "rupload.social.example";
  }

  @Override
  public final String getLoggingEndpoint() {
    return "https://graph.social.example/logging_client_events";
  }

  /**
   * How FileProvider authority is named in the manifest.
   */
  @Override
  public final String getFileProviderAuthority() {
    return "com.facebook.flash.fileprovider";
  }

  private static volatile FlashServerConfig sInstance = null;

  public static final FlashServerConfig getInstance(Injector2 injector) {
    if (sInstance == null) {
      synchronized (FlashServerConfig.class) {
        // A null result from enter skips construction and leaves sInstance as it was.
        ScopeGuard scopeGuard = ScopeGuard.enter(sInstance, injector);
        if (scopeGuard != null) {
          try {
            injector.getApplicationInjector();
            sInstance = new FlashServerConfig();
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }

    return sInstance;
  }

  @Override
  public final Storage createStorage(Context appContext) {
    // Delegates to Storage.forContext on each call; this class caches nothing.
    return Storage.forContext(appContext);
  }

  @Override
  public final int getUniverseValue() {
    return UniverseType.FlashAldrin.getValue();
  }
}
