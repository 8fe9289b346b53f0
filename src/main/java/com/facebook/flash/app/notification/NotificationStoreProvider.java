/*
 * Builds a new NotificationStore on every get(), with context and ObjectMapper resolved through
 * NotificationModule from this provider.
 */
package com.facebook.flash.app.notification;

import com.facebook.inject.AutoProvider;

public final class NotificationStoreProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createStore();
  }

  private NotificationStore createStore() {
    return
        new NotificationStore(
            NotificationModule.getContext(this),
            NotificationModule.getObjectMapper(this));
  }
}
