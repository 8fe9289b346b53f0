package com.facebook.flash.app.mobileconfig;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.DeviceInfo;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ProviderBinding;
import com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.tigon.oktigon.OkTigonServiceHolder;
import com.facebook.xanalytics.XAnalytics;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Module that provides MobileConfigManager.
 */
public class MobileConfigModule extends ModuleBase {

  @Override
  protected void configure() {
    MobileConfigBindings.bind(getBinder());
  }

  public static final ServerConfig provideUniverseSource(Injector2 injector) {
    return BindingFlags.USE_STATIC_DI ? (ServerConfig) BindingLookup.lookup(BindingKeys.SERVER_CONFIG,
        injector) : injector.getInstance(ServerConfig.class);
  }

  /**
   * Named for app settings but returns the ConnectivityMonitor that the manager's enabled check
   * and user id come from.
   */
  public static final ConnectivityMonitor provideAppSettings(Injector2 injector) {
    return BindingFlags.USE_STATIC_DI ? (ConnectivityMonitor) BindingLookup.lookup(BindingKeys.CONNECTIVITY_MONITOR,
        injector) : injector.getInstance(ConnectivityMonitor.class);
  }

  public static final DeviceInfo provideDeviceInfo(Injector2 injector) {
    return BindingFlags.USE_STATIC_DI ? (DeviceInfo) BindingLookup.lookup(BindingKeys.DEVICE_INFO,
        injector) : injector.getInstance(DeviceInfo.class);
  }

  public static final Lazy provideAnalyticsLazy(Injector2 injector) {
    // Lazy so XAnalytics is resolved only when a holder is first built.
    return BindingFlags.USE_STATIC_DI ? new KeyedLazy<>(BindingKeys.XANALYTICS,
        injector) : injector.getLazy(XAnalytics.class);
  }

  public static final Provider provideTigonServiceProvider(
      Injector2 injector) {
    // Under static DI this is a lazy provider binding; both paths return a provider, so the
    // service is resolved per get call.
    return BindingFlags.USE_STATIC_DI ? new ProviderBinding<>(BindingKeys.OK_TIGON_SERVICE_HOLDER,
        injector) : injector.getProvider(OkTigonServiceHolder.class);
  }

  public static final ExecutorService provideExecutor(Injector2 injector) {
    return BindingFlags.USE_STATIC_DI ? (ExecutorService) BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR,
        injector) : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  public static final Provider provideConfigProvider(Injector2 injector) {
    // A provider, not an instance, so each call returns the currently bound reader; callers cast
    // it to MobileConfigManagerImpl.
    return BindingFlags.USE_STATIC_DI ? new ProviderBinding<>(BindingKeys.SHADOW_CONFIG_READER,
        injector) : injector.getProvider(ShadowConfigReader.class);
  }

  public static final Lazy provideManagerLazy(Injector2 injector) {
    // Lazy breaks the construction cycle between the manager and classes that depend on it.
    return BindingFlags.USE_STATIC_DI ? new KeyedLazy<>(BindingKeys.MOBILE_CONFIG_MANAGER,
        injector) : injector.getLazy(MobileConfigManager.class);
  }

  public static final Provider provideManagerProvider(
      Injector2 injector) {
    return BindingFlags.USE_STATIC_DI ? new ProviderBinding<>(BindingKeys.DELEGATING_MOBILE_CONFIG_MANAGER_HOLDER,
        injector) : injector.getProvider(DelegatingMobileConfigManagerHolder.class);
  }
}
