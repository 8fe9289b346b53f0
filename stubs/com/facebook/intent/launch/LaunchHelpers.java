package com.facebook.intent.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A small replacement for the outside intent-launch helpers: starts activities for the app.
 */
public final class LaunchHelpers {
  private static final LaunchHelpers INSTANCE = new LaunchHelpers();
  private final ActivityLauncher activityLauncher = new ActivityLauncher();

  private LaunchHelpers() {
  }

  public static LaunchHelpers get() {
    return INSTANCE;
  }

  public ActivityLauncher activityLauncher() {
    return activityLauncher;
  }

  /** Starts activities; from a context that is not an activity, in a new task. */
  public static final class ActivityLauncher {
    public void startActivity(Intent intent, Context context) {
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    }
  }
}
