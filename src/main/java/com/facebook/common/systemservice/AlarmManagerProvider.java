/*
 * Supplies an AlarmManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getAlarmManager.
 */
package com.facebook.common.systemservice;

import android.app.AlarmManager;

import com.facebook.inject.AutoProvider;

public final class AlarmManagerProvider extends AutoProvider<AlarmManager> {

  private AlarmManager createAlarmManager() {
    return SystemServiceLocator.getAlarmManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final AlarmManager get() {
    return createAlarmManager();
  }
}
