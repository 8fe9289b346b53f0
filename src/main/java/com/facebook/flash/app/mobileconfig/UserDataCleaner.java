package com.facebook.flash.app.mobileconfig;

import com.facebook.auth.userdata.UserDataCleanable;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.mobileconfig.inject.DelegatingMobileConfigManagerHolder;
import com.facebook.mobileconfig.inject.MobileConfigManagerImpl;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import javax.inject.Provider;

/**
 * Cleaner of user-specific mobile config data.
 */
public class UserDataCleaner implements UserDataCleanable {
  private final Provider<DelegatingMobileConfigManagerHolder> managerProvider;

  private final Provider<ShadowConfigReader> configProvider;

  private final Lazy<MobileConfigManager> managerLazy;

  public UserDataCleaner(
      Provider<DelegatingMobileConfigManagerHolder> mobileConfigManagerProvider,
      Provider<ShadowConfigReader> mobileConfigReaderProvider,
      Lazy<MobileConfigManager> mobileConfigManagerLazy) {
    this.managerProvider = mobileConfigManagerProvider;
    this.configProvider = mobileConfigReaderProvider;
    this.managerLazy = mobileConfigManagerLazy;
  }

  public static final UserDataCleaner create(
      Injector2 injector) {
    return new UserDataCleaner(
        MobileConfigModule.provideManagerProvider(injector),
        MobileConfigModule.provideConfigProvider(injector),
        MobileConfigModule.provideManagerLazy(injector));
  }

  @Override
  public final void clean() {
    DelegatingMobileConfigManagerHolder manager = managerProvider.get();
    MobileConfigManager config = managerLazy.get();

    // Old user data is pruned before the configs are swapped to Noop.
    manager.deleteOldUserData(5);
    config.clearConfigs();
    ((MobileConfigManagerImpl) configProvider.get()).activate();
  }
}
