package com.facebook.flash.app.mobileconfig;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.mobileconfig.MobileConfigManagerHolder;
import com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder;
import com.facebook.mobileconfig.inject.MobileConfigManagerImpl;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.tigon.oktigon.OkTigonServiceHolder;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Updates mobile configs in the background while mobile config is enabled.
 */

public class MobileConfigUpdater {
  private static final String TAG = MobileConfigUpdater.class.getSimpleName();

  final Provider<DelegatingMobileConfigManagerHolder> managerProvider;

  private final ExecutorService executor;

  private final Provider<ShadowConfigReader> configProvider;

  private final Provider<OkTigonServiceHolder> tigonServiceProvider;

  final Lazy<MobileConfigManager> manager;

  public MobileConfigUpdater(
      Provider<DelegatingMobileConfigManagerHolder> mobileConfigManagerProvider,
      Lazy<MobileConfigManager> manager,
      Provider<ShadowConfigReader> mobileConfigReaderProvider,
      @BackgroundExecutor ExecutorService executor,
      Provider<OkTigonServiceHolder> tigonServiceProvider) {
    this.managerProvider = mobileConfigManagerProvider;
    this.manager = manager;
    this.configProvider = mobileConfigReaderProvider;
    this.tigonServiceProvider = tigonServiceProvider;
    this.executor = executor;
  }

  public static final MobileConfigUpdater create(
      Injector2 injector) {
    return new MobileConfigUpdater(
        MobileConfigModule.provideManagerProvider(injector),
        MobileConfigModule.provideManagerLazy(injector),
        MobileConfigModule.provideConfigProvider(injector),
        MobileConfigModule.provideExecutor(injector),
        MobileConfigModule.provideTigonServiceProvider(injector));
  }

  public final void scheduleUpdate() {
    // The enabled check runs on the executor, so the state read is the one at run time, not at
    // scheduling time.
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        if (manager.get().isEnabled()) {
          MobileConfigManagerHolder holder = managerProvider.get();
          // A null holder skips the update silently.
          if (holder != null) {
            applyConfigs(holder);
          }
        }
      }
    });
  }

  /**
   * Prepares the holder before updating; returns whatever updateConfigs reports.
   */
  public final boolean applyConfigs(MobileConfigManagerHolder holder) {
    prepare(holder);
    boolean result = holder.updateConfigs();
    Boolean.valueOf(result);
    return result;
  }

  private void prepare(MobileConfigManagerHolder holder) {
    // Swaps in a real holder first if the pending one is still active, so the update runs against
    // it.
    manager.get().applyHolder((MobileConfigManagerImpl) configProvider.get());

    // The Tigon service is set only once; later calls keep the existing one.
    if (!holder.isTigonServiceSet()) {
      holder.setTigonService(tigonServiceProvider.get(), true);
    }
  }
}
