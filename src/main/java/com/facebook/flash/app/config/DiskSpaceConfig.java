/*
 * Reports whether media prefetch or asset updates should be held back for low disk space. Both
 * checks share one helper that compares free bytes against a per-feature megabyte limit from
 * config. Only then does the helper consult a shared enable flag, so the flag matters only when
 * space is already at or below the limit.
 */
package com.facebook.flash.app.config;

import com.facebook.flash.common.DiskSpace;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import javax.inject.Singleton;

/**
 * Disk space optimization config wrapper.
 */
@Singleton
public class DiskSpaceConfig {

  private static final String TAG = DiskSpaceConfig.class.getSimpleName();

  private final ShadowConfigReader mobileConfig;

  public DiskSpaceConfig(ShadowConfigReader mobileConfig) {
    this.mobileConfig = mobileConfig;
  }

  public final boolean isPrefetchLimited() {
    return isLowOnSpace(DiskSpaceParams.mediaPrefetchLimitMb);
  }

  public final boolean isAssetUpdateLimited() {
    return isLowOnSpace(DiskSpaceParams.assetUpdateLimitMb);
  }

  // The limit is read from the given config param in megabytes.
  private boolean isLowOnSpace(long limitParam) {
    // Converts megabytes to bytes, so a limit of 200 becomes 209,715,200.
    long limitBytes = mobileConfig.getLong(limitParam) * 1024L * 1024L;
    long availableBytes = DiskSpace.getAvailableBytes();

    // At or below the limit, the result is the enable flag. With that 200 MB limit, 150 MB free
    // returns the flag, while 250 MB free returns false.
    return availableBytes > limitBytes ? false : isOptimizationEnabled();
  }

  private boolean isOptimizationEnabled() {
    final boolean enabled =
        mobileConfig.getBooleanNoExposure(DiskSpaceParams.enabled);

    return enabled;
  }

  private static volatile DiskSpaceConfig instance = null;

  public static final DiskSpaceConfig getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (DiskSpaceConfig.class) {
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector injector0 = injector.getApplicationInjector();
            instance = new DiskSpaceConfig(AppModule.getMobileConfig(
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
