/*
 * Supplies a NotificationManager on each get by passing the context
 * SystemServiceLocator.getContext resolves for this provider to getNotificationManager.
 */
package com.facebook.common.systemservice;

import android.app.NotificationManager;

import com.facebook.inject.AutoProvider;

public final class NotificationManagerProvider extends AutoProvider<NotificationManager> {

  private NotificationManager createNotificationManager() {
    return SystemServiceLocator.getNotificationManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final NotificationManager get() {
    return createNotificationManager();
  }
}
