/*
 * Members injector for FlashRegistrationIntentService that fills its PushTokenRegistrar and
 * ServerConfig from NotificationProvidersModule, with itself as the injector.
 */
package com.facebook.flash.service.notification;

import com.facebook.inject.MembersInjector;

public final class FlashRegistrationIntentServiceProvider extends MembersInjector {
  @Override
  public final void injectMembers(Object model) {
    // Throws ClassCastException if bound to any type other than FlashRegistrationIntentService.
    injectMembers((FlashRegistrationIntentService) model);
  }
  
  private void injectMembers(FlashRegistrationIntentService model) {
    FlashRegistrationIntentService.injectDependencies(
      model, NotificationProvidersModule.getPushTokenRegistrar(this), NotificationProvidersModule.getRegistrationHelper(this)
    );
  }
  
  @Override
  public final boolean equals(Object o)  {
    return (o instanceof FlashRegistrationIntentServiceProvider);
  }
  
}
