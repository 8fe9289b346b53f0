package com.facebook.flash.app.mobileconfig;

import com.facebook.flash.app.listener.Notifier;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder;
import com.facebook.mobileconfig.inject.MobileConfigManagerImpl;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.tigon.oktigon.OkTigonServiceHolder;

import javax.inject.Provider;

/**
 * Synchronously updates the mobile configs when notified.
 */
public class MobileConfigFetcher implements Notifier {
  private static final String TAG = MobileConfigFetcher.class.getSimpleName();

  private final Provider<DelegatingMobileConfigManagerHolder> managerProvider;

  private final Lazy<MobileConfigManager> managerLazy;

  private final Provider<ShadowConfigReader> configProvider;

  private final Provider<OkTigonServiceHolder> tigonServiceProvider;

  public MobileConfigFetcher(
      Provider<DelegatingMobileConfigManagerHolder> mobileConfigManagerProvider,
      Lazy<MobileConfigManager> mobileConfigManagerLazy,
      Provider<ShadowConfigReader> mobileConfigHolder,
      Provider<OkTigonServiceHolder> tigonServiceHolder) {
    this.managerProvider = mobileConfigManagerProvider;
    this.managerLazy = mobileConfigManagerLazy;
    this.configProvider = mobileConfigHolder;
    this.tigonServiceProvider = tigonServiceHolder;
  }

  public static final MobileConfigFetcher create(
      Injector2 injector) {
    return new MobileConfigFetcher(
        MobileConfigModule.provideManagerProvider(injector),
        MobileConfigModule.provideManagerLazy(injector),
        MobileConfigModule.provideConfigProvider(injector),
        MobileConfigModule.provideTigonServiceProvider(injector));
  }

  @Override
  public final void onNotify() {
    DelegatingMobileConfigManagerHolder mobileConfigManager = managerProvider.get();
    // The Tigon service is installed first so the synchronous fetch has a network service.
    managerLazy.get().applyTigonService(tigonServiceProvider.get());
    MobileConfigManagerImpl impl = (MobileConfigManagerImpl) configProvider.get();
    // Activated before and after the fetch so readers see the current configs both while waiting
    // and after new ones arrive.
    impl.activate();

    // Blocks the notifying thread for up to 5000 ms; the result is ignored.
    Boolean.valueOf(mobileConfigManager.tryUpdateConfigsSynchronously(5000));
    impl.activate();
  }
}
