/*
 * Members injector registered for FbnsMessageService that resolves its four dependencies through
 * NotificationProvidersModule, passing itself as the injector for each lookup.
 */
package com.facebook.flash.service.notification;

import com.facebook.inject.MembersInjector;

public final class FbnsMessageServiceProvider extends MembersInjector {
  @Override
  public final void injectMembers(Object model) {
    // Casts without checking, so this injector must only be bound to FbnsMessageService or a
    // ClassCastException follows.
    injectMembers((FbnsMessageService) model);
  }
  
  private void injectMembers(FbnsMessageService model) {
    FbnsMessageService.injectDependencies(
      model, NotificationProvidersModule.getObjectMapper(this), NotificationProvidersModule.getNotificationHandler(this), NotificationProvidersModule.getPushTokenRegistrar(this), NotificationProvidersModule.getRegistrationHelper(this)
    );
  }
  
  @Override
  public final boolean equals(Object o)  {
    // Any two instances compare equal, since the class holds no state of its own.
    return (o instanceof FbnsMessageServiceProvider);
  }
  
}
