/*
 * Members injector for FlashNotificationService that supplies its ObjectMapper and
 * NotificationDisplayer from NotificationProvidersModule, using itself as the injector for both
 * lookups.
 */
package com.facebook.flash.service.notification;

import com.facebook.inject.MembersInjector;

public final class FlashNotificationServiceProvider extends MembersInjector {
  @Override
  public final void injectMembers(Object model) {
    // Unchecked cast, so the binding module must register this injector for
    // FlashNotificationService only.
    injectMembers((FlashNotificationService) model);
  }
  
  private void injectMembers(FlashNotificationService model) {
    FlashNotificationService.injectDependencies(
      model, NotificationProvidersModule.getObjectMapper(this), NotificationProvidersModule.getNotificationHandler(this)
    );
  }
  
  @Override
  public final boolean equals(Object o)  {
    return (o instanceof FlashNotificationServiceProvider);
  }
  
}
