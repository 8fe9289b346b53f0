/*
 * Supplies an Activity on each get by passing the context SystemServiceLocator.getContext resolves
 * for this provider to getActivity.
 */
package com.facebook.common.systemservice;

import android.app.Activity;

import com.facebook.inject.AutoProvider;

public final class ActivityProvider extends AutoProvider<Activity> {

  private Activity createActivity() {
    return SystemServiceLocator.getActivity(SystemServiceLocator.getContext(this));
  }

  @Override
  public final Activity get() {
    return createActivity();
  }
}
