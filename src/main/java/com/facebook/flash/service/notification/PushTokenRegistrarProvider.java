/*
 * Provider bound for PushTokenRegistrar that builds a new registrar from five dependencies fetched
 * through NotificationProvidersModule with itself as the injector; sharing one instance comes from
 * the binding's Singleton scope.
 */
package com.facebook.flash.service.notification;

import com.facebook.inject.AutoProvider;

public final class PushTokenRegistrarProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createRegistrar();
  }
  private PushTokenRegistrar createRegistrar() {
    return new PushTokenRegistrar(
      NotificationProvidersModule.getNetworkExecutor(this), NotificationProvidersModule.getDeviceInfo(this), NotificationProvidersModule.getApiResponseChecker(this), NotificationProvidersModule.getPreferences(this), NotificationProvidersModule.getAnalyticsLogger(this)
    );
  }
}
