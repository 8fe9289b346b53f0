/*
 * Supplies an ActivityManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getActivityManager.
 */
package com.facebook.common.systemservice;

import android.app.ActivityManager;

import com.facebook.inject.AutoProvider;

public final class ActivityManagerProvider extends AutoProvider<ActivityManager> {

  private ActivityManager createActivityManager() {
    return SystemServiceLocator.getActivityManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final ActivityManager get() {
    return createActivityManager();
  }
}
